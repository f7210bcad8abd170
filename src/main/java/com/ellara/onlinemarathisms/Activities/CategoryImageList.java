/*
 * Shows a paged list of images for one category, fetched by MessageLoader in mode 4 and displayed
 * through ImageAdapter. onCreate reads the category id and title from the intent and, when online,
 * starts the first load from id 0. Each batch arrives in onMessagesLoaded, and onPageRequested,
 * the ImageAdapter page callback, loads the next batch after lastItemId until an empty batch sets
 * noMoreItems. Native ads are placed every six rows as batches load, and a banner AdView, set up
 * only when online, follows the activity's pause, resume and destroy.
 */
package com.ellara.onlinemarathisms.Activities;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.images.ImageAdapter;
import com.ellara.onlinemarathisms.network.MessageLoader;

import java.util.ArrayList;

public class CategoryImageList extends AppCompatActivity implements MessageLoader.MessageListener, ImageAdapter.PageListener {
    ImageAdapter imageAdapter;
    MessageLoader loaderTask;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView loadingTextView;
    int defaultPage = 1;
    private AdView adView;
    /**
     * The next native ad goes at nativeAdPage * 6, starting at position 6; it advances only when
     * an ad is placed.
     */
    private int nativeAdPage = 1;
    /**
     * Given to ImageAdapter in onCreate; ad placement compares slots against its size.
     */
    private ArrayList<Object> images = new ArrayList<>();

    /**
     * Set once an empty batch arrives and never reset, after which onPageRequested does nothing.
     */
    boolean noMoreItems = false;

    /**
     * Sent with every load; onCreate overwrites it from the intent before the first one.
     */
    int categoryId = 1;

    private void loadNativeAds() {

        // Requests native ads under the advance_native_image unit id; app-install and content ads
        // share one placement rule.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.advance_native_image));
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {

                int position = nativeAdPage * 6;
                // Out-of-range slots drop the ad without advancing: with nativeAdPage 3 and 15
                // rows, slot 18 is past the end, so the next ad tries 18 again.
                if (position < images.size()) {
                    imageAdapter.addItem(position, ad);
                    imageAdapter.notifyDataSetChanged();
                    nativeAdPage++;
                }

            }
        }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                int position = nativeAdPage * 6;
                if (position < images.size()) {
                    imageAdapter.addItem(position, ad);
                    imageAdapter.notifyDataSetChanged();
                    nativeAdPage++;
                }

            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
                // A failure starts a new request straight away, so requests repeat until one
                // succeeds.
                loadNativeAds();
            }
        }).build().loadAd(new AdRequest.Builder().build());


    }

    @Override
    public void onPageRequested(long lastItemId) {
        // lastItemId from the adapter is the paging cursor. Once noMoreItems is set, requests are
        // ignored, and unlike the message list no adapter flag is reset.
        if (!noMoreItems) {
            loaderTask = new MessageLoader(this, lastItemId, categoryId, 4, null);
            loaderTask.setListener(this);
            loaderTask.execute();
        }

    }


    @Override
    public void onNextIdReceived(long nextIdFromServer, boolean isListEmpty) {

    }

    @Override
    public void onMessagesLoaded(ArrayList<Object> news) {

        Log.e("e", "Got Response in Fragmant");
        try {
            // Hides the loading views on any response, including an empty one.
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                loadingTextView.setVisibility(View.GONE);
            }


            if (images == null) {

                nativeAdPage = 1;

                for (int i = 0; i < news.size(); i++) {
                    Object news_item = news.get(i);
                    imageAdapter.addItem(1, news_item);
                    if (i % 6 == 0 && images.size() >= 6) {

                        loadNativeAds();
                    }
                }
            } else {
                for (int i = 0; i < news.size(); i++) {
                    Object news_item = news.get(i);
                    imageAdapter.addItem(1, news_item);
                    // Requests an ad at batch indexes divisible by six once the list holds six
                    // rows; a batch of 13 added to a list of six or more rows asks at i = 0, 6 and
                    // 12.
                    if (i % 6 == 0 && images.size() >= 6) {

                        loadNativeAds();
                    }
                }
                // An empty batch is the end signal; after it, onPageRequested starts no load.
                if (news != null && news.size() == 0) {
                    noMoreItems = true;
                }


            }
            // One refresh follows the whole batch.
            imageAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category_image_list);
        recyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        loadingTextView = (TextView) findViewById(R.id.loadingTextView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Read before the first load below, which uses it; a missing extra falls back to 1.
        categoryId = getIntent().getIntExtra("CategoryId", 1);
        //Intializing Toolbar and setting it as the actionbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The "title" extra names the toolbar; the app name is used when it is absent.
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            getSupportActionBar().setTitle(title);

        } else {
            getSupportActionBar().setTitle(R.string.app_name);
        }

        toolbar.setTitleTextColor(Color.WHITE);


        imageAdapter = new ImageAdapter(this, images);
        imageAdapter.setListener(this);
        recyclerView.setAdapter(imageAdapter);

        if (ApplicationLoader.isNetworkConnected()) {
            // The first page starts from id 0 in mode 4, the same mode onPageRequested uses.
            loaderTask = new MessageLoader(this, 0, categoryId, 4, null);
            loaderTask.setListener(this);
            loaderTask.execute();
            progressBar.setVisibility(View.VISIBLE);
            progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        } else {
            progressBar.setVisibility(View.GONE);
            loadingTextView.setVisibility(View.GONE);

            Toast.makeText(this, "आपका इन्टरनेट कनेक्शन चेक कीजिये", Toast.LENGTH_LONG).show();
        }
        recyclerView.setAdapter(imageAdapter);


        if (ApplicationLoader.isNetworkConnected()) {

            // Assigned only when online, so adView stays null otherwise, and the lifecycle methods
            // below check for that.
            adView = (AdView) findViewById(R.id.adView);

            final AdRequest adRequest = new AdRequest.Builder()
                    .build();

            // Start loading the ad in the background.
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    logStatus("Ad loaded.");
                    // Shows the banner once an ad arrives, if it was gone.
                    if (adView.getVisibility() == View.GONE) {
                        adView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    logStatus(String.format(
                            "Ad failed to load with error code %d.", errorCode));
                    // Ad failed to load, so we try again.
                    adView.loadAd(adRequest);
                }

                @Override
                public void onAdOpened() {
                    logStatus("Ad opened.");
                }

                @Override
                public void onAdClosed() {
                    logStatus("Ad closed.");
                }

                @Override
                public void onAdLeftApplication() {
                    logStatus("Ad left application.");
                }

                private void logStatus(String message) {
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        // Releases the banner if one was created; this screen sets no static listener, so nothing
        // else needs clearing.
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, the Up arrow included, closes the screen.
        finish();
        return true;
    }

    @Override
    public void onPause() {
        // Pauses the banner before the framework pause; onResume resumes it after the framework
        // call.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
