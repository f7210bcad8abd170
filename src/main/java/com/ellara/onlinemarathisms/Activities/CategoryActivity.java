/*
 * Shows a paged list of messages for a category, an SMS category or a search term, chosen from the
 * launching intent, and opens a tapped message in FullMessageActivity. A MessageLoader task
 * fetches each page and calls back onMessagesLoaded, which feeds the batch to MessageAdapter and
 * requests native ads. onPageRequested, called through the adapter listener, starts the next load
 * until an empty batch sets noMoreItems. Native ads go into the list every six rows, and a banner
 * AdView, set up only when online, follows the activity's pause, resume and destroy.
 */
package com.ellara.onlinemarathisms.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.adapters.MessageAdapter;
import com.ellara.onlinemarathisms.model.StatusItem;
import com.ellara.onlinemarathisms.network.MessageLoader;

import java.util.ArrayList;

public class CategoryActivity extends AppCompatActivity implements MessageAdapter.AdapterListener, MessageLoader.MessageListener {
    /**
     * Static, so it is shared by all instances, and each onCreate replaces the listener of any
     * earlier instance.
     */
    public static View.OnClickListener itemClickListener;


    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private MessageAdapter messageAdapter;
    /**
     * Set from the "isSearch" extra; when true, every load uses mode 3 and passes categoryName
     * along.
     */
    private boolean searchMode;

    ProgressBar progressBar;
    TextView loadingTextView;

    /**
     * Given to MessageAdapter in onCreate; ad placement and the click handler index this list by
     * adapter position.
     */
    private ArrayList<Object> messages = new ArrayList<>();

    /**
     * Set once an empty batch arrives and never reset, so paging stops for the life of the
     * activity.
     */
    boolean noMoreItems = false;

    MessageLoader loaderTask;

    int categoryId = 0;
    int fallbackCategoryId = 1;

    String categoryName;
    /**
     * From the "smscategory" extra; outside search mode a nonzero value takes precedence over
     * categoryId and selects mode 0.
     */
    private int smsCategory = 0;
    private AdView adView;
    /**
     * Counts ad slots: the next native ad goes at nativeAdPage * 6, so the first goes at position
     * 6, then 12, 18 and so on.
     */
    private int nativeAdPage = 1;

    //Native Ad


    private void loadNativeAds() {

        // Each call requests native ads under the advance_native_sms unit id; app-install and
        // content ads are placed by the same rule below.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.advance_native_sms));
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {

                int position = nativeAdPage * 6;
                // An ad whose slot is past the end of the list is dropped and nativeAdPage does
                // not advance; with nativeAdPage 2 and 10 rows, position 12 is out of range, so
                // the next ad aims at 12 again.
                if (position < messages.size()) {
                    messageAdapter.addItem(position, ad);
                    messageAdapter.notifyDataSetChanged();
                    nativeAdPage++;
                }

            }
        }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                int position = nativeAdPage * 6;
                if (position < messages.size()) {
                    messageAdapter.addItem(position, ad);
                    messageAdapter.notifyDataSetChanged();
                    nativeAdPage++;
                }

            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
                // Each failure issues a fresh request from this same method, so requests repeat
                // until one succeeds.
                loadNativeAds();
            }
        }).build().loadAd(new AdRequest.Builder().build());


    }

    /**
     * topId is the paging cursor handed to the loader. The branches match the first load in
     * onCreate: search mode passes mode 3 with categoryName, a nonzero smsCategory passes mode 0
     * with that id, and otherwise mode 1 is used with categoryId. The new task replaces
     * loaderTask.
     */
    void loadMessages(long topId) {
        try {
            Log.e("E", "Top Max Id " + topId);
            if (searchMode) {
                loaderTask = new MessageLoader(this, topId, categoryId, 3, categoryName);
                loaderTask.setListener(this);
                loaderTask.execute();

            } else {
                if (smsCategory != 0) {
                    loaderTask = new MessageLoader(this, topId, smsCategory, 0, null);
                    loaderTask.setListener(this);
                    loaderTask.execute();
                } else {
                    loaderTask = new MessageLoader(this, topId, categoryId, 1, null);
                    loaderTask.setListener(this);
                    loaderTask.execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onNextIdReceived(long nextIdFromServer, boolean isListEmpty) {

    }

    @Override
    public void onMessagesLoaded(ArrayList<Object> news) {

        Log.e("e", "Got Response in Fragmant");
        try {
            // The spinner and loading text are hidden as soon as any response arrives, whether or
            // not it holds items.
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                loadingTextView.setVisibility(View.GONE);
            }


            if (messages == null && news.size() != 0) {
                nativeAdPage = 1;
                for (int i = 0; i < news.size(); i++) {
                    Object news_item = news.get(i);
                    messageAdapter.addItem(1, news_item);
                    if (i % 6 == 0 && messages.size() >= 6) {

                        loadNativeAds();
                    }
                }
            } else {

                if (news != null) {
                    for (int i = 0; i < news.size(); i++) {
                        Object news_item = news.get(i);
                        messageAdapter.addItem(1, news_item);
                        // Asks for an ad at batch indexes divisible by six once the list has six
                        // rows; a batch of 20 added to a list already holding six or more rows
                        // requests four ads, at i = 0, 6, 12 and 18.
                        if (i % 6 == 0 && messages.size() >= 6) {

                            loadNativeAds();
                        }
                    }
                    // An empty batch ends paging: onPageRequested then stops asking for more.
                    if (news.size() == 0) {
                        noMoreItems = true;
                        if (messageAdapter != null) {
                            messageAdapter.endReached = true;
                        }
                    }
                } else {
                    // A null batch only sets the adapter's endReached; noMoreItems stays false, so
                    // onPageRequested still starts new loads.
                    if (messageAdapter != null) {
                        messageAdapter.endReached = true;
                    }
                }

            }

            // One refresh covers the whole batch and any end-of-list change.
            messageAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    @Override
    public void onPageRequested(long topId, boolean isAppendAboveResults) {
        try {
            if (isAppendAboveResults) {

                messageAdapter.notifyDataSetChanged();
            }

            // Once the end is reached no task starts; instead the adapter's loading flag is
            // cleared and the list is redrawn.
            if (!noMoreItems) {
                this.loadMessages(topId);
            } else {
                messageAdapter.loading = false;
                messageAdapter.notifyDataSetChanged();

            }
        } catch (Exception ex) {

        }

    }

    @Override
    public void onMessageSaved() {
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.app_name);
        toolbar.setTitleTextColor(Color.WHITE);


        // The "name" extra is both the toolbar title and, in search mode, the text passed to the
        // loader.
        categoryName = getIntent().getStringExtra("name");
        searchMode = getIntent().getBooleanExtra("isSearch", false);
        smsCategory = getIntent().getIntExtra("smscategory", 0);
        if (categoryName != null) {
            getSupportActionBar().setTitle(categoryName);

        } else {
            getSupportActionBar().setTitle(R.string.app_name);
        }


        // Stored in a static field so that list items can attach it; onDestroy clears it.
        itemClickListener = new MessageClickListener(this);


        recyclerView = (RecyclerView) findViewById(R.id.categoryRyclerView);
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Read before the network check below, which starts the first load with it; it defaults to
        // 0 when the extra is absent.
        categoryId = getIntent().getIntExtra("CategoryId", 0);

        loadingTextView = (TextView) findViewById(R.id.loadingTextView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        messageAdapter = new MessageAdapter(messages, this, 2, false);
        messageAdapter.setListener(this);
        recyclerView.setAdapter(messageAdapter);


        // When offline, the loading views are hidden and a long toast is shown; no loader starts
        // and no banner is set up.
        if (!ApplicationLoader.isNetworkConnected()) {

            progressBar.setVisibility(View.GONE);
            loadingTextView.setVisibility(View.GONE);

            Toast.makeText(this, "आपका इन्टरनेट कनेक्शन चेक कीजिये", Toast.LENGTH_LONG).show();
        } else {

            // The first page uses topId 0 and the same mode choice as loadMessages.
            if (searchMode) {
                loaderTask = new MessageLoader(this, 0, categoryId, 3, categoryName);
                loaderTask.setListener(this);
                loaderTask.execute();
            } else {
                if (smsCategory != 0) {
                    loaderTask = new MessageLoader(this, 0, smsCategory, 0, null);
                    loaderTask.setListener(this);
                    loaderTask.execute();
                } else {
                    loaderTask = new MessageLoader(this, 0, categoryId, 1, null);
                    loaderTask.setListener(this);
                    loaderTask.execute();
                }
            }

            progressBar.setVisibility(View.VISIBLE);
            // MULTIPLY tints the indeterminate spinner drawable red.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        }

        if (ApplicationLoader.isNetworkConnected()) {

            // adView is assigned only here, so when offline it stays null, which is why onPause,
            // onResume and onDestroy check it.
            adView = (AdView) findViewById(R.id.adView);

            final AdRequest adRequest = new AdRequest.Builder()
                    .build();

            // Start loading the ad in the background.
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    logStatus("Ad loaded.");
                    // Reveals the banner when an ad arrives, in case the layout starts it hidden.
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
        // Releases the banner and clears the static field before the framework teardown, so that
        // field no longer holds this activity through its listener.
        if (adView != null) {
            adView.destroy();
        }
        itemClickListener = null;

        super.onDestroy();
    }

    /**
     * An inner class, so it reads the enclosing activity's recyclerView and messages at click
     * time.
     */
    public class MessageClickListener implements View.OnClickListener {
        private final Context context;

        private MessageClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {

            handleClick(v);

        }

        private void handleClick(View v) {

            int itemPosition;
            // Maps the tapped row view to its adapter position, which is then used as the index
            // into messages.
            itemPosition = recyclerView.getChildAdapterPosition(v);

            // && binds tighter than ||, so this reads as (pos < size && not an ad) || pos == 0. Ad
            // rows, which go in at multiples of 6 only when an ad has loaded, do not open, and
            // position 0 always opens.
            if (itemPosition < messages.size() && !(messages.get(itemPosition) instanceof NativeAd) || itemPosition == 0) {
                // Rows that pass the check are cast to StatusItem for their text and id.
                StatusItem message = (StatusItem) messages.get(itemPosition);
                Log.e("E", "Home screen clieck position " + itemPosition);

                Intent intent = new Intent(context, FullMessageActivity.class);
                // The text is sent as "msg" and the id as "msgid". The table name is fixed to
                // "Messages".
                intent.putExtra("msg", message.getMessage());
                intent.putExtra("msgid", message.getId());
                intent.putExtra("position", itemPosition);
                intent.putExtra("tablename", "Messages");
                // context is the activity passed in onCreate, so this launch needs no new-task
                // flag.
                context.startActivity(intent);
            }


        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the Up arrow enabled in onCreate, closes the activity.
        finish();
        return true;
    }

    @Override
    public void onPause() {
        // The banner is paused before the framework pause and resumed after the framework resume.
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
