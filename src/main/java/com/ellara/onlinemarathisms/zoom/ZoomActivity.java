/*
 * Opens a screen that loads one image by url. start puts the url and the image spec key into the
 * intent, and onCreate reads both back and hands them to the TargetImageView of activity_zoom,
 * which does the loading.
 */
package com.ellara.onlinemarathisms.zoom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ellara.marathistatus.R;
import com.theartofdev.fastimageloader.target.TargetImageView;

/**
 * Shows one picture large, loaded by url with the given image spec.
 */
public class ZoomActivity extends AppCompatActivity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_SPEC_KEY = "specKey";

    /**
     * thumbSpecKey is not put into the intent.
     */
    public static void start(Activity activity, String url, String specKey, String thumbSpecKey) {
        Intent intent = new Intent(activity, ZoomActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_SPEC_KEY, specKey);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom);
        TargetImageView imageView = (TargetImageView) findViewById(R.id.zoomImageView);
        imageView.loadImage(getIntent().getStringExtra(EXTRA_URL), getIntent().getStringExtra(EXTRA_SPEC_KEY));
    }
}
