package com.ellara.onlinemarathisms.Activities;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.c.a.f;
import com.ellara.marathistatus.R;
import com.theartofdev.fastimageloader.a.b;
import com.theartofdev.fastimageloader.d;

public class ApplicationLoader extends Application {
    public static ApplicationLoader instance;
    public static boolean debugEnabled = false;
    public static int counter;
    public static final String TAG = ApplicationLoader.class.getSimpleName();
    private static boolean inForeground;
    private f imageLoader;

    /**
     * Creates the image loader lazily, once per application. The context's application must be an
     * ApplicationLoader, or the cast fails with ClassCastException.
     */
    public static f getImageLoader(Context context) {
        ApplicationLoader app = (ApplicationLoader) context.getApplicationContext();
        if (app.imageLoader == null) {
            app.imageLoader = app.createImageLoader();
        }
        return app.imageLoader;
    }

    /**
     * Relies on the static instance set in onCreate. Returns false when there is no active
     * network.
     */
    public static boolean isNetworkConnected() {
        NetworkInfo info = ((ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return (info != null && info.isConnected());
    }

    /**
     * One flag is shared by all activities, so the most recent resume or pause call decides its
     * value.
     */
    public static void onActivityResumed() {
        inForeground = true;
    }

    public static void onActivityPaused() {
        inForeground = false;
    }

    private f createImageLoader() {
        return new f(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set first so that isNetworkConnected works as soon as activities start.
        instance = this;
        // setup reference image loader object
        d.a(this).a(new b()).a(false).a(3).b(false);
        // init "ImageSpec" loader
        d.a("ImageSpec").a(R.dimen.imageWidth, R.dimen.image_height).a();

    }
}
