/*
 * Loads a category list synchronously on the AsyncTask worker thread and reports it to a
 * CategoryListener on the main thread. topLevel picks the endpoint: a plain request for search
 * categories, or a JSON POST of the language for subcategories. The chosen parser stores its list
 * in subCategories, and deliverResult passes it on later, as an empty list rather than null when
 * nothing was parsed.
 */
package com.ellara.onlinemarathisms.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.model.Category;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubCategoryLoader extends AsyncTask<Void, Void, String> {
    /**
     * All three read the same content.server key, so a set property makes them equal; only
     * primaryServerUrl is used in this class.
     */
    private static String primaryServerUrl = System.getProperty("content.server", "https://203.0.113.10:8443/");
    private static String secondaryServerUrl = System.getProperty("content.server", "https://203.0.113.20:8443/");
    private static String fallbackServerUrl = System.getProperty("content.server", "http://backend.example:8080/");
    private Activity activity;
    private String errorMessage;
    private CategoryListener listener;
    private boolean started = false;
    private int pendingCount = 0;
    /**
     * A parser fills this on the worker thread and deliverResult reads it on the main thread;
     * AsyncTask orders the two, so no locking is needed.
     */
    private ArrayList<Category> subCategories = null;
    private boolean topLevel;
    private ProgressDialog progressDialog;

    public SubCategoryLoader(Activity activity, boolean topLevel) {
        this.activity = activity;
        this.topLevel = topLevel;
        Log.e("Con", "Top Request Called");
    }

    private void setErrorMessage(String message) {
        errorMessage = message;
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpClient httpClient = new HttpClient();
        JSONObject json = new JSONObject();
        ServerResponse serverResponse;
        try {
            if (topLevel) {
                // Method 1 sends no body, so the empty json is ignored and HttpURLConnection's
                // default GET is used. A null response means the connection could not be set up;
                // it sets no error message but still ends with an empty list.
                serverResponse = httpClient.request(primaryServerUrl + activity.getResources().getString(R.string.getSearchCatList), 1, json);
                if (serverResponse != null) {
                    if (serverResponse.getStatusCode() == 200) {
                        Log.e("TextNS", "Top API Response : " + serverResponse.getBody());
                        parseTopCategoryList(serverResponse.getBody());
                    } else {
                        // Any non-200 code, such as 404, skips parsing, so subCategories stays
                        // null until deliverResult.
                        setErrorMessage("Check network status.");
                    }
                }
            } else {
                json.put("l", "mr");
                // Method 2 posts {"l":"mr"} as the JSON body.
                serverResponse = httpClient.request(primaryServerUrl + activity.getResources().getString(R.string.getSubCategoryList), 2, json);
                if (serverResponse != null) {
                    if (serverResponse.getStatusCode() == 200) {
                        Log.e("TextNS", "Top API Response : " + serverResponse.getBody());
                        parseSubCategoryList(serverResponse.getBody());
                    } else {
                        setErrorMessage("Check network status.");
                    }
                }
            }

        } catch (Exception e) {
            setErrorMessage(e.getMessage());
            e.printStackTrace();
        }
        return null;
    }


    public void setListener(CategoryListener listener) {
        this.listener = listener;
    }

    public interface CategoryListener {
        void onCategoriesLoaded(ArrayList<Category> subCategories);
    }

    /**
     * Runs through onPostExecute on the main thread. It dismisses the dialog before calling the
     * listener, and calls a set listener even after an error.
     */
    protected void deliverResult(String error) {
        super.onPostExecute(error);
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();


        // A failed request leaves no list; it ends like an error answer, with no categories.
        if (subCategories == null)
            subCategories = new ArrayList<>();
        if (listener != null) {
            listener.onCategoriesLoaded(subCategories);
        }
    }

    /**
     * The list is created before error is checked, so an error answer yields an empty list, and an
     * exception partway through the loop keeps the entries added so far. A body that is not JSON,
     * or one with no error key, leaves the list null.
     */
    void parseSubCategoryList(String jsonResponse) {
        try {
            JSONObject object = new JSONObject(jsonResponse);
            int error = object.getInt("error");
            subCategories = new ArrayList<>();
            if (error == 0) {
                JSONArray array = object.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject tmp = array.getJSONObject(i);
                    Category item = new Category();
                    item.setId(tmp.getInt("sub_id"));
                    item.setSearch(false);
                    item.setName(tmp.getString("name"));
                    subCategories.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Here data is an array of plain strings; each becomes a search Category that has only a name
     * and no id.
     */
    void parseTopCategoryList(String jsonResponse) {
        try {
            JSONObject object = new JSONObject(jsonResponse);
            int error = object.getInt("error");
            subCategories = new ArrayList<>();
            if (error == 0) {
                JSONArray array = object.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    Category item = new Category();
                    item.setSearch(true);
                    item.setName(array.getString(i));
                    subCategories.add(item);
                }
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
