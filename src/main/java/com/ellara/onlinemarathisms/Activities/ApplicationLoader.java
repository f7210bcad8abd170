/*
 * Keeps application-wide state in statics and sets up image loading at startup. onCreate stores
 * the running instance, which isNetworkConnected needs, and configures FastImageLoader with an
 * "ImageSpec" size taken from dimension resources. Activities toggle a foreground flag through
 * onActivityResumed and onActivityPaused. getProxy builds one video cache proxy on its first call
 * and returns that same proxy afterwards.
 */
package com.ellara.onlinemarathisms.Activities;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.danikula.videocache.HttpProxyCacheServer;
import com.ellara.marathistatus.R;
import com.theartofdev.fastimageloader.FastImageLoader;
import com.theartofdev.fastimageloader.adapter.IdentityAdapter;

public class ApplicationLoader extends Application {
    public static ApplicationLoader instance;
    public static boolean debugEnabled = false;
    public static int selectedCategoryId;
    public static final String TAG = ApplicationLoader.class.getSimpleName();
    private static boolean inForeground;
    private HttpProxyCacheServer proxy;

    /**
     * Creates the video proxy lazily, once per application. The context's application must be an
     * ApplicationLoader, or the cast fails with ClassCastException.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        ApplicationLoader app = (ApplicationLoader) context.getApplicationContext();
        if (app.proxy == null) {
            app.proxy = app.createProxy();
        }
        return app.proxy;
    }

    public static boolean isNetworkConnected() {
        // Uses the static instance, so calling this before onCreate has run throws a
        // NullPointerException.
        NetworkInfo info = ((ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // disconnected here.
        return (info != null && info.isConnected());
    }

    public static void onActivityResumed() {
        inForeground = true;
    }

    public static void onActivityPaused() {
        inForeground = false;
    }

    private HttpProxyCacheServer createProxy() {
        return new HttpProxyCacheServer(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that activities started afterwards can use isNetworkConnected.
        instance = this;
        // setup reference image loader object
        FastImageLoader.init(this).setDefaultImageServiceAdapter(new IdentityAdapter()).setWriteLogsToLogcat(false).setLogLevel(3).setDebugIndicator(false);
        // init "ImageSpec" loader
        FastImageLoader.buildSpec("ImageSpec").setDimensionByResource(R.dimen.imageWidth, R.dimen.image_height).build();

    }
}
