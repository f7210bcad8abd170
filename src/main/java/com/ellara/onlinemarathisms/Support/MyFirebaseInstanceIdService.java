/*
 * Receives Firebase instance ID token refreshes and stores the new token under the key "newtoken"
 * in the "ApplicationSharedPre" preferences, where other code can read it.
 */
package com.ellara.onlinemarathisms.Support;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService
{

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);
        saveToken(refreshedToken);
    }

    private void saveToken(String token) {
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("ApplicationSharedPre", 0).edit();
        editor.putString("newtoken", token);
        // commit writes synchronously, so the token is on disk when this method returns.
        editor.commit();
    }
}
