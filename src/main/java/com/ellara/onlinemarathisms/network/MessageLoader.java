/*
 * Fetches one page of status messages or images from a remote server and hands the parsed items to
 * a MessageListener. The constructor fixes the request kind, start id, category id and keyword.
 * doInBackground turns these into a JSON body and a URL, queues a Volley POST and returns at once.
 * The reply is routed by the same requestType to one of four parsers, which call the listener when
 * the server's error field is 0. onPostExecute therefore runs before any reply arrives and only
 * dismisses the progress dialog.
 */
package com.ellara.onlinemarathisms.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.images.ImageItem;
import com.ellara.onlinemarathisms.model.StatusItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageLoader extends AsyncTask<Void, Void, String> {
    private String keyword;
    /**
     * All three base URLs read the same content.server property, so when it is set every request
     * kind goes to that one server; the defaults differ only when it is unset.
     */
    private static String primaryServerUrl = System.getProperty("content.server", "https://203.0.113.10:8443/");
    private static String secondaryServerUrl = System.getProperty("content.server", "https://203.0.113.20:8443/");
    private static String fallbackServerUrl = System.getProperty("content.server", "http://backend.example:8080/");
    private Activity activity;
    private String errorText;
    private MessageListener listener;
    private boolean loading = false;
    /**
     * Holds the subcategory or category id, which is sent in the body and also used to derive
     * categoryId on parsed items.
     */
    private int itemId = 0;
    /**
     * Chooses both the request body and the parser: 1 subcategory messages, 2 picture list, 3
     * keyword search, 4 images by category, and any other value the general message list.
     */
    private int requestType = 0;
    private ProgressDialog progressDialog;

    public MessageLoader(Activity activity, long startId, int subcatId, int requestType, String keyword) {
        this.activity = activity;
        requestId = startId;
        itemId = subcatId;
        this.requestType = requestType;
        this.keyword = keyword;
        Log.e("Con", "Request Id = " + startId);
    }

    private void setErrorText(String text) {
        errorText = text;
    }

    /**
     * Holds the list from the last successful parse and stays null until then, which
     * parseTextMessages' error branch passes on unchanged.
     */
    private ArrayList<Object> results = null;
    private long requestId;

    @Override
    protected String doInBackground(Void... params) {
        String url = "";
        JSONObject json = new JSONObject();
        try {

            // Every branch but type 4 sends the id as a string through "" + requestId; type 4
            // sends messageId as a JSON number.
            if (requestType == 1) {
                json.put("did", "" + requestId);
                json.put("l", "mr");
                json.put("sub_id", itemId);
                url = primaryServerUrl + activity.getResources().getString(R.string.subCatSMS);
            } else if (requestType == 2) {
                json.put("id", "" + requestId);
                json.put("lan", "m");
                url = secondaryServerUrl + activity.getResources().getString(R.string.getPictureList);
            } else if (requestType == 3) {
                json.put("id", "" + requestId);
                json.put("keyword", keyword);
                url = primaryServerUrl + activity.getResources().getString(R.string.getSearchListData);
            } else if (requestType == 4) {
                json.put("categoryId", itemId);
                json.put("language", "mr");
                json.put("messageId", requestId);
                url = fallbackServerUrl + activity.getResources().getString(R.string.getImageByCategory);
                Log.e("e", "New Cat Image req id = " + requestId);
            } else {
                json.put("did", "" + requestId);
                json.put("l", "mr");
                json.put("id", 17);
                json.put("tid", itemId);
                json.put("appkey", "YOUR_APP_KEY");
                url = primaryServerUrl + activity.getResources().getString(R.string.getMessageList);
            }
            // A new Volley queue is created on each call, and method 1 is Volley's POST with the
            // JSON body. Volley delivers the reply on the main thread, so the parsers and the
            // listener run there after doInBackground has already returned.
            Volley.newRequestQueue(activity).add(new JsonObjectRequest
                    (1, url, json, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject object) {
                            // Type 1 falls through to parseMessages together with the default
                            // type; parseMessages then checks requestType again to decide how
                            // categoryId is set.
                            if (requestType == 2)
                                parseImageList(object);
                            else if (requestType == 3)
                                parseTextMessages(object);
                            else if (requestType == 4)
                                parseMessageImages(object);
                            else
                                parseMessages(object);
                        }
                    }, new Response.ErrorListener() {
                        // Because of this, a network or server failure never reaches the listener,
                        // so callers get no callback at all.
                        @Override
                        public void onErrorResponse(VolleyError e) {
                            // Request errors are ignored.
                        }
                    }));

        } catch (Exception e) {
            // Only failures while building the body or looking up the URL resource land here; the
            // message is stored and the task still returns null.
            setErrorText(e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public interface MessageListener {
        void onMessagesLoaded(ArrayList<Object> messages);
    }

    /**
     * Runs after doInBackground has only queued the request, so it cannot report the network
     * result; it just closes the dialog when one is set and showing.
     */
    protected void deliverResult(String error) {
        super.onPostExecute(error);
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Each data entry becomes an ImageItem with its url and id. A nonzero error, a missing key or
     * a bad entry ends without calling the listener, and results is replaced only when error is 0.
     */
    void parseImageList(JSONObject obj) {
        try {
            int error = obj.getInt("error");
            if (error == 0) {
                JSONArray array = obj.getJSONArray("data");
                results = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject tmp = array.getJSONObject(i);
                    ImageItem item = new ImageItem();
                    item.setUrl(tmp.getString("url"));
                    item.setId(tmp.getLong("id"));
                    results.add(item);
                }
                if (listener != null && results != null)
                    listener.onMessagesLoaded(results);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * BitmapFactory returns null for bytes it cannot decode, so callers must check the result
     * before using it.
     */
    public Bitmap decodeBitmap(String encoded) {
        Bitmap bitmap = null;
        try {
            byte[] decodedString = Base64.decode(encoded, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        } catch (Exception e) {
            // an undecodable thumbnail leaves the bitmap null
        }
        return bitmap;
    }

    /**
     * Works like parseImageList, but each item's id comes from the messageId key.
     */
    void parseMessageImages(JSONObject obj) {
        try {
            int error = obj.getInt("error");
            if (error == 0) {
                JSONArray array = obj.getJSONArray("data");
                results = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject tmp = array.getJSONObject(i);
                    ImageItem item = new ImageItem();
                    item.setUrl(tmp.getString("url"));
                    item.setId(tmp.getLong("messageId"));
                    results.add(item);
                }
                if (listener != null && results != null)
                    listener.onMessagesLoaded(results);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds StatusItems from the message list. A cid of 1 means a trimmed text message; any other
     * cid is treated as an image with a URL and a Base64 thumbnail.
     */
    void parseMessages(JSONObject obj) {
        try {
            int error = obj.getInt("error");
            if (error == 0) {
                JSONArray array = obj.getJSONArray("data");
                results = new ArrayList<Object>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject tmp = array.getJSONObject(i);
                    StatusItem item = new StatusItem();
                    item.setId(tmp.getLong("did"));
                    item.setType(tmp.getInt("cid"));
                    Log.e("E", "Response Id = " + tmp.getLong("did"));
                    if (item.getType() == 1)
                        item.setMessage(tmp.getString("text_msg").trim());
                    else {
                        item.setImageUrl(tmp.getString("image_msg"));
                        item.setThumbnail(decodeBitmap(tmp.getString("base")));
                        // getByteCount() / 1024 is integer division, so a 5000-byte bitmap logs 4.
                        if (item.getThumbnail() != null)
                            Log.e("E", "Base Size - " + item.getThumbnail().getByteCount() / 1024);
                    }
                    // For type 1 the entry's tid, postby and uid are not read, and categoryId
                    // becomes itemId + 100, so subcategory 7 gives 107.
                    if (requestType == 1) {
                        item.setCategoryId(itemId + 100);
                    } else {
                        item.setCategoryId(tmp.getInt("tid"));
                        item.setPostedBy(tmp.getString("postby"));
                        item.setUserId(tmp.getString("uid"));

                    }
                    results.add(item);
                }
                if (listener != null && results != null)
                    listener.onMessagesLoaded(results);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds text-only StatusItems with categoryId set to itemId + 1000, so id 5 gives 1005.
     * Unlike the other parsers, a nonzero error still calls the listener, passing whatever results
     * holds, which is null if no earlier parse on this loader succeeded.
     */
    void parseTextMessages(JSONObject obj) {
        try {
            int error = obj.getInt("error");
            if (error == 0) {
                JSONArray array = obj.getJSONArray("data");
                results = new ArrayList<Object>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject tmp = array.getJSONObject(i);
                    StatusItem item = new StatusItem();
                    item.setMessage(tmp.getString("msg").trim());
                    item.setId(tmp.getLong("id"));
                    item.setCategoryId(itemId + 1000);
                    item.setType(1);
                    results.add(item);
                }
                if (listener != null && results != null)
                    listener.onMessagesLoaded(results);


            } else {
                if (listener != null)
                    listener.onMessagesLoaded(results);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
