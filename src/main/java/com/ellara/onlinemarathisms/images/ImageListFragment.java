/*
 * Shows a paged image list with native ads mixed in, plus a banner ad. onCreateView builds an
 * ImageAdapter over the fragment's own items list and, when online, starts a MessageLoader whose
 * results arrive in onMessagesLoaded and are appended there. The adapter calls back through
 * PageListener: onPageRequested loads the next page at once, and onNextIdReceived stores the id
 * and shows the load-more button, which loads the page for that id. While rows are being added,
 * loadNativeAds is called and places each arriving ad at the next multiple of 6. A page with no
 * entries sets reachedEnd, after which loadPage does nothing.
 */
package com.ellara.onlinemarathisms.images;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.Activities.ApplicationLoader;
import com.ellara.onlinemarathisms.network.MessageLoader;

import java.util.ArrayList;

public class ImageListFragment extends Fragment implements MessageLoader.MessageListener,ImageAdapter.PageListener {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView loadingText;
    private AdView adView;
    private Button loadMoreButton;
    /**
     * Id of the last image row, as reported by onNextIdReceived; the load-more button requests the
     * page for this id.
     */
    private long nextId;

    MessageLoader loadTask;
    ImageAdapter adapter;
    /**
     * The same list the adapter holds, so entries added here show up in the adapter after
     * notifyDataSetChanged.
     */
    private ArrayList<Object> items=new ArrayList<>();
    boolean reachedEnd=false;

    int pageCount=1;
    /**
     * The next ad goes in at adBatch*6, and the counter advances only when an ad is actually
     * placed.
     */
    private int adBatch = 1;

    /**
     * Requests one native ad of either format with the advance_native_image unit. Whichever format
     * arrives is inserted at adBatch*6 if that index lies inside the list. Example: with adBatch 1
     * and 10 entries it goes to index 6 and adBatch becomes 2. With exactly 6 entries, index 6 is
     * outside the list, so the ad is dropped and adBatch stays 1. A failed load calls this method
     * again.
     */
    private void loadNativeAds(){
        AdLoader.Builder builder=new AdLoader.Builder(getActivity(), getString(R.string.advance_native_image));

        builder.forAppInstallAd( new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded( NativeAppInstallAd ad ) {
                        int position=adBatch*6;
                        if(position<items.size()){
                            adapter.addItem(position, ad);
                            adapter.notifyDataSetChanged();
                            adBatch = adBatch + 1;
                        }
                    }
              }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded( NativeContentAd contentAd ) {
                        int position=adBatch*6;
                        if(position<items.size()){
                            adapter.addItem(position, contentAd);
                            adapter.notifyDataSetChanged();
                            adBatch=adBatch+1;
                        }
                    }
              }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
                        loadNativeAds();
                    }
              }).build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.msg_fragment, container, false);

        recyclerView = (RecyclerView) root.findViewById(R.id.card_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        loadingText = (TextView) root.findViewById(R.id.loadingTextView);
        loadMoreButton = (Button) root.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the page for the id the adapter last reported, and changes the button
                // label until onMessagesLoaded sets it back.
                loadPage(nextId);
                loadMoreButton.setText("लोड होत आहे...");
            }
        });

        adapter = new ImageAdapter(getActivity(),items);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        if (ApplicationLoader.isNetworkConnected()) {
            // The first page is requested with id 0, and the loader reports back to
            // onMessagesLoaded.
            loadTask = new MessageLoader(getActivity(), 0L, 0, 2, null);
            loadTask.setListener(this);
            loadTask.execute();

            progressBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        } else {
            Toast.makeText(getActivity(), "आपका इन्टरनेट कनेक्शन चेक कीजिये", Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
        }

        recyclerView.setAdapter(adapter);

        adView = (AdView) root.findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // When the banner loads, it is made visible if it was hidden. When a load fails, it
        // retries with the same request, but only while the network is connected.
        adView.setAdListener(new AdListener() {
            private void log(String s) {
                return;
            }
            @Override
            public void onAdLoaded() {
                log("Ad loaded.");

                {
                    if (adView.getVisibility() == View.GONE) {
                        adView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                log(String.format("Ad failed to load with error code %d.", errorCode));

                {
                    if (ApplicationLoader.isNetworkConnected()) {
                        adView.loadAd(adRequest);
                    }
                }
            }

            @Override
            public void onAdOpened() {
                log("Ad opened.");
            }

            @Override
            public void onAdClosed() {
                log("Ad closed.");
            }

            @Override
            public void onAdLeftApplication() {
                log("Ad left application.");
            }
        });

        return root;
    }

    @Override
    public void onPageRequested(long id) {
      loadPage(id);
    }

    /**
     * Called by the adapter when its last row is bound.
     */
    @Override
    public void onNextIdReceived(long id,boolean isEnd) {
        nextId=id;
        loadMoreButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMessagesLoaded(ArrayList<Object> data) {
        Log.e("e", "Got Response in Fragmant");
        loadMoreButton.setText("आजून लोड करा");
        // The button stays hidden until the adapter binds the new last row and calls
        // onNextIdReceived again.
        loadMoreButton.setVisibility(View.GONE);

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
        }
        if (items == null) {
            adBatch=1;
            for (int i = 0; i < data.size(); i++) {
                Object item = data.get(i);
                adapter.addItem(1, item);
                if(i%6==0){
                    if(items.size()>=6){
                        loadNativeAds();
                    }
                }
            }
        } else {
            // addItem(1, …) appends, so the page keeps the loader's order at the end of the list.
            // At i = 0, 6, 12 and so on, a native ad load starts once the list holds at least 6
            // entries. Example: adding 10 rows to an empty list starts one load, at i = 6, when
            // the size has reached 7.
            for (int i = 0; i < data.size(); i++) {
                Object item = data.get(i);
                adapter.addItem(1,item);
                if(i%6==0){
                    if(items.size()>=6){
                        loadNativeAds();
                    }
                }
            }
            // An empty page marks the end, and later loadPage calls then do nothing.
            if (data != null && data.size() == 0)
                reachedEnd = true;
        }
          // Notifies once after the whole page, because addItem itself does not notify.
          adapter.notifyDataSetChanged();
    }
     /**
      * Starts a new MessageLoader for the given id unless the end has been reached. Each call
      * replaces loadTask, and errors while starting the loader are printed.
      */
     void loadPage(long id) {
         try {
             if (!reachedEnd) {
                 loadTask = new MessageLoader(getActivity(), id, 0, 2, null);
                 loadTask.setListener(this);
                 loadTask.execute();
             }
         }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The banner follows the fragment's lifecycle: resumed here, paused before the fragment
     * pauses, and destroyed in onDestroy to release it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
