/*
 * Posts the given id to the server's video-list path and, on HTTP 200, parses the body on the
 * background thread. parseVideoList keeps the data array only when the body's error field is 0.
 * onPostExecute runs on the UI thread and passes the array on only if a listener is set and an
 * array was kept. The listener must be set before the task ends.
 */
package com.ellara.onlinemarathisms.video;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.network.HttpClient;
import com.ellara.onlinemarathisms.network.ServerResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the server for the videos after id. The data array reaches the callback on the UI thread,
 * and only when the server answers with error 0.
 */
public class VideoLoader extends AsyncTask<Void, Void, String> {
    /**
     * Server root taken from the content.server system property, with a fixed default when it is
     * unset.
     */
    private static String primaryServerUrl = System.getProperty("content.server", "https://203.0.113.10:8443/");
    private Activity activity;
    private long id;
    private Callback listener;
    /**
     * Stays null on a failed request, a non-200 status, a nonzero error or unparsable JSON, and
     * the callback is then skipped.
     */
    private JSONArray videos = null;

    public VideoLoader(Activity activity, long id) {
        this.activity = activity;
        this.id = id;
        Log.e("Con", "Video Request Id = " + id);
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpClient httpClient = new HttpClient();
        JSONObject json = new JSONObject();
        try {
            // The id goes out as a string field.
            json.put("id", "" + id);
            ServerResponse serverResponse = httpClient.request(primaryServerUrl + activity.getResources().getString(R.string.getVideoList), 2, json);
            if (serverResponse != null && serverResponse.getStatusCode() == 200) {
                parseVideoList(serverResponse.getBody());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is carried in the videos field, not in this return value.
        return null;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public interface Callback {
        void addVideos(JSONArray data);
    }

    void parseVideoList(String jsonResponse) {
        try {
            JSONObject object = new JSONObject(jsonResponse);
            if (object.getInt("error") == 0) {
                videos = object.getJSONArray("data");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null && videos != null) {
            listener.addVideos(videos);
        }
    }
}
