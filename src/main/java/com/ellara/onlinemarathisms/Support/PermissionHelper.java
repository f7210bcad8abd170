/*
 * Checks for read access to external storage and requests it when needed. This applies only on
 * Android 6.0 and later, where it is a runtime permission. checkStoragePermission returns true
 * when access is already granted or the device is older. It returns false once a request has been
 * started. The outcome then reaches the activity's permission result callback with request code
 * 123.
 */
package com.ellara.onlinemarathisms.Support;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

public class PermissionHelper {
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkStoragePermission(final Context context)
    {
        boolean result = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if(ContextCompat.checkSelfPermission(context,"android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
            {
               // If the user has refused before, a dialog explains the need first, and the request
               // is sent only when the positive button is pressed. Context must be an Activity, as
               // the casts require.
               if(ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,"android.permission.READ_EXTERNAL_STORAGE"))
               {                                                             AlertDialog.Builder builder  = new AlertDialog.Builder(context);
                   builder.setCancelable(true);
                   builder.setTitle("Permission necessary");
                   builder.setMessage("External storage permission is necessary");

                   builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                 ActivityCompat.requestPermissions((Activity) context,new String[]{"android.permission.READ_EXTERNAL_STORAGE"},123);

                            }
                        });

                   AlertDialog dialog = builder.create();
                   dialog.show();

               }
               else
               {
                   ActivityCompat.requestPermissions((Activity) context,new String[]{"android.permission.READ_EXTERNAL_STORAGE"},123);

               }

                // Returns false right away, before the user has answered either the dialog or the
                // system prompt.
                result = false;
            }


        }
        return result;
    }
}
