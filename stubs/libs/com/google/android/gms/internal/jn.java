// Stand-in for a Google Mobile Ads internal logger (not served here): writes the message and error to the log.
package com.google.android.gms.internal;

import android.util.Log;

public class jn {
    public static void b(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
