package com.ellara.onlinemarathisms.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class HttpClient {
    /**
     * Http request method, returns an instance of {@link ServerResponse}
     * containing the status code and, on success, the response body.
     *
     * @param urlString requested url
     * @param method    2 posts {@code main} as a JSON body; any other value
     *                  sends a plain request without a body
     * @param main      JSON body for method 2
     * @return the response, or null if the connection could not be set up
     */
    public ServerResponse request(String urlString, int method, JSONObject main) {
        ServerResponse serverResponse = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            URLConnection urlConnection = url.openConnection();
            if (!(urlConnection instanceof HttpURLConnection)) {

                throw new IOException("URL is not an Http URL");
            }
            conn = (HttpURLConnection) urlConnection;
            if (method == 2) {

                OutputStreamWriter wr;
                conn.setConnectTimeout(30000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(main.toString());

                wr.close();
                conn.connect();
            }
            serverResponse = new ServerResponse();

            int responseCode = conn.getResponseCode();
            serverResponse.setStatusCode(responseCode);

            if (responseCode == 200) {
                BufferedReader rd = null;

                rd = new BufferedReader(new InputStreamReader(conn
                        .getInputStream()));

                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = rd.readLine()) != null) {
                    sb.append(line + '\n');
                }
                rd.close();
                serverResponse.setBody(sb.toString());
                System.out.println(sb.toString());
            }
            conn.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverResponse;
    }

}
