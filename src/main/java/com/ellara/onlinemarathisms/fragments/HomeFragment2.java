/*
 * Shows status messages for the selected category in a vertical list, pages in more through
 * MessageLoader, mixes in native ads and caches each loaded message in ShareMeDatabase. Online,
 * onCreateView starts the first load; offline it shows cached messages, or, if there are none,
 * messages parsed from a bundled asset file. The loader calls back onNextIdReceived with the id
 * the load-more button continues from, onMessagesLoaded with each batch, and onPageRequested when
 * the adapter asks for another page. Every adapter here is built on the messages list, and ads go
 * in at multiples of six counted by pageNumber. loadCategory and loadSavedMessages swap in the
 * list for another category or for liked messages.
 */
package com.ellara.onlinemarathisms.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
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

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.Activities.ApplicationLoader;
import com.ellara.onlinemarathisms.Activities.FullMessageActivity;
import com.ellara.onlinemarathisms.Support.ShareMeDatabase;
import com.ellara.onlinemarathisms.adapters.MessageAdapter;
import com.ellara.onlinemarathisms.model.StatusItem;
import com.ellara.onlinemarathisms.network.MessageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class HomeFragment2 extends Fragment implements MessageAdapter.AdapterListener, MessageLoader.MessageListener
{
    private RecyclerView.LayoutManager layoutManager;
    private MessageAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The list handed to each MessageAdapter built here; it is replaced, not cleared, when cached,
     * asset, category or liked messages are shown, and each replacement gets a new adapter.
     */
    private ArrayList<Object> messages = new ArrayList<>();
    MessageLoader loadTask;
    /**
     * Set in onNextIdReceived from the loader's top id. The load-more button starts the next page
     * from it.
     */
    private long maxMessageId;
    private AdView adView;

    boolean reachedEnd = false;
    int categoryId = 0;
    int sortOrder = 1;
    TextView loadingTextView;
    private Button loadMoreButton;
    private ProgressDialog progressDialog;
    boolean usingDefaultData;


    ProgressBar progressBar;
    /**
     * Ad slot counter: slot n sits at position n*6. It is reset to 1 when a first batch arrives
     * and moves up by one after each ad is inserted.
     */
    private int pageNumber=1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment1, container, false);
        try {

            // Rebuilt on each view creation so that it holds the current activity as its context.
            messageClickListener = new MessageClickListener(getActivity());

            recyclerView = (RecyclerView) view.findViewById(R.id.homeRyclerView);
            recyclerView.setHasFixedSize(true);

            // use a linear layout manager
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.setItemAnimator(new DefaultItemAnimator());


            loadMoreButton = (Button)view.findViewById(R.id.loadMoreButton);
            loadMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Continues from the id saved by onNextIdReceived; onMessagesLoaded later
                    // restores the label and hides the button.
                    loadMessages(maxMessageId);
                    loadMoreButton.setText("लोड होत आहे...");

                }
            });

            // Read once here; later pages keep using this value until loadCategory reads it again.
            categoryId=ApplicationLoader.selectedCategoryId;
            loadingTextView=(TextView)view.findViewById(R.id.loadingTextView);
            progressBar=(ProgressBar)view.findViewById(R.id.progressBar);

            // The pager rebuilds this view when the user comes back from a far tab: it shows the
            // list this fragment already holds and loads nothing again.
            boolean rebuilt = adapter != null;
            if (!rebuilt) {
                adapter = new MessageAdapter(messages,getActivity(),1,false);
                adapter.setListener(this);
            }
            recyclerView.setAdapter(adapter);
            if (rebuilt) {
                progressBar.setVisibility(View.GONE);
                loadingTextView.setVisibility(View.GONE);
            } else if(ApplicationLoader.isNetworkConnected()){
                // The first load passes 0 as its starting id, while loadMessages later passes the
                // saved top id.
                loadTask = new MessageLoader(getActivity(),0,categoryId,0,null);
                loadTask.setListener(this);
                loadTask.execute();

                // The cache for id 0 is cleared as the fresh load starts, and onMessagesLoaded
                // refills it from the batch.
                ShareMeDatabase.getInstance().clearCachedMessages(0);


            progressBar.setVisibility(View.VISIBLE);
            loadingTextView.setVisibility(View.VISIBLE);
            progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.MULTIPLY);
            }else {
                progressBar.setVisibility(View.GONE);
                loadingTextView.setVisibility(View.GONE);

                Toast.makeText(getActivity(), "आपले इंटरनेट  तपासून पहा ", Toast.LENGTH_LONG).show();
                // Offline path: no loader runs, so no callback will come later; the list and the
                // adapter are replaced right away with the cached messages.
                messages =  ShareMeDatabase.getInstance().getCachedMessages();
                adapter = new MessageAdapter(messages,getActivity(),1,false);
                adapter.setListener(this);
                recyclerView.setAdapter(adapter);


                // nothing cached yet: fall back to the bundled messages
                if (messages.size() == 0) {
                    messages = loadMessagesFromAssets("17.txt");
                    adapter = new MessageAdapter(messages,getActivity(),1,false);
                    adapter.setListener(this);
                    recyclerView.setAdapter(adapter);
                    usingDefaultData = true;
                }

            }


            // The banner loads on every view creation, online or not, but a failed load is retried
            // only while the network is connected.
            adView = (AdView)view.findViewById(R.id.adView);
            final AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                // Logging does nothing, so only the loaded and failed callbacks have any effect.
                private void log(String msg) {
                }

                @Override
                public void onAdLoaded() {
                    log("Ad loaded.");
                    // Shows the banner once an ad has arrived, in case the layout had it hidden.
                    if (adView.getVisibility() == View.GONE) {
                        adView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    log(String.format("Ad failed to load with error code %d.", errorCode));
                    if (ApplicationLoader.isNetworkConnected()) {
                        // Each failure while connected starts one more attempt with the same
                        // request.
                        adView.loadAd(adRequest);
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



        } catch(Exception e){
            e.printStackTrace();
        }


        return view;
    }

  // load more messages
    void loadMessages(long topMaxId) {
        try {
           Log.e("E","Top Max Id "+topMaxId);
            // Each call replaces loadTask with a new loader that starts from topMaxId for the
            // current categoryId.
            loadTask = new MessageLoader(getActivity(),topMaxId,categoryId,0,null);
            loadTask.setListener(this);
            loadTask.execute();
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onNextIdReceived(long topMsgId, boolean completeReset) {
        maxMessageId = topMsgId;

        // onMessagesLoaded hides the button again, so it stays visible only when this callback
        // arrives after the batch.
        loadMoreButton.setVisibility(View.VISIBLE);


    }

    @Override
    public void onMessagesLoaded(ArrayList<Object> newMessages) {
        try {

            // Closes the dialog opened by loadCategory if it is still showing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                loadingTextView.setVisibility(View.GONE);

            }

            // Restores the label that was set while loading.
            loadMoreButton.setText("आजून लोड करा");

            loadMoreButton.setVisibility(View.GONE);


            // First batch: messages was never filled or was emptied by loadCategory, so a new
            // adapter is bound and ad slots start again from position 6.
            if (messages.size() == 0 && newMessages.size()!=0) {


                // recreate the adapter

                adapter = new MessageAdapter(messages, getActivity(), 1,  false);
                adapter.setListener(this);
                recyclerView.setAdapter(adapter);

                 pageNumber=1;



                // Example: with 12 new items, indices 0 and 6 each request an ad, but only if the
                // list already holds six or more items at that moment; each ad that loads goes to
                // pageNumber*6 if that position lies inside the list.
                for (int index = 0; index < newMessages.size(); index++) {
                    Object message = newMessages.get(index);
                    adapter.addItem(1,message);

                    if (index % 6 == 0){
                        if (messages.size()>=6) {

                            loadNativeAd();
                        }
                    }
                }


            } else {

                for (int index = 0; index < newMessages.size(); index++) {
                    Object message = newMessages.get(index);
                    adapter.addItem(1,message);
                    if (index % 6 == 0){
                        if(messages.size()>=6) {

                            loadNativeAd();
                        }
                    }
                }

                // Any empty batch sets reachedEnd, which stops onPageRequested from chaining
                // further loads.
                if (newMessages != null && newMessages.size() == 0) {
                    reachedEnd = true;

                }
            }

            // Each batch item is cached as a StatusItem, so a batch has to hold only StatusItem
            // objects.
            if (newMessages != null) {
                for (Object message : newMessages) {

                    ShareMeDatabase.getInstance().cacheMessage((StatusItem)message);


                }
            }

            // Clears the adapter's loading flag, which onPageRequested also clears once it stops
            // chaining loads.
            adapter.loading = false;
            adapter.notifyDataSetChanged();

        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPageRequested(long currentMaxId, boolean hasMoreItems) {
        try {
            // hasMoreItems only forces a redraw; whether another page loads depends on reachedEnd
            // alone.
            if (hasMoreItems) {
                adapter.notifyDataSetChanged();
            }

            // While reachedEnd is false, each page request starts a load from currentMaxId.
            if (!reachedEnd) {
                loadMessages(currentMaxId);
            } else {
                adapter.loading = false;
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e){

        }
    }




    /**
     * The dialog is cancellable and is dismissed in onMessagesLoaded, or at once offline. The
     * request uses cat, but later pages use categoryId, read here from
     * ApplicationLoader.selectedCategoryId.
     */
    public void loadCategory(int cat) {
        try {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("लोड होत आहे ,वाट पहा ");
            progressDialog.setCancelable(true);
            progressDialog.show();


            categoryId = ApplicationLoader.selectedCategoryId;
            // Cleared so onPageRequested chains loads again for the new category.
            reachedEnd = false;
            if (ApplicationLoader.isNetworkConnected()) {
                // Leaving messages empty makes the next onMessagesLoaded treat its batch as a first
                // batch; until it comes, and when the category has none, the list is empty.
                messages = new ArrayList<>();
                loadTask = new MessageLoader(getActivity(), 0, cat, 0, null);
                loadTask.setListener(this);

                loadTask.execute();
                // The old cache for this category is cleared only after the new load has started;
                // the batch that arrives is cached again in onMessagesLoaded.
                ShareMeDatabase.getInstance().clearCachedMessages(cat);
            } else {
                Toast.makeText(getActivity(), "आपले इंटरनेट  तपासून पहा ", Toast.LENGTH_LONG).show();


                messages = (ShareMeDatabase.getInstance().getCachedMessages(cat));
                // No answer comes offline to hide the dialog.
                progressDialog.dismiss();
            }
            // In both cases the adapter is rebuilt on the new list, so the screen switches at
            // once: empty while online, cached messages while offline.
            adapter = new MessageAdapter(messages, getActivity(), 1, false);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        } catch(Exception e){
            e.printStackTrace();
        }
    }


    public void loadSavedMessages() {
        try {
            // Liked messages replace the list only when there is at least one; otherwise the
            // current list stays and a toast is shown.
            ArrayList<Object> messages = ShareMeDatabase.getInstance().getLikes();

            if (messages != null&& messages.size()>0) {
                this.messages = messages;

                // Unlike the other adapters here, this one gets true as its last argument and no
                // listener.
                adapter = new MessageAdapter(this.messages, getActivity(), 1, true);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();


            }else {
                Toast.makeText(getActivity(), "अपन एक ही मसेज संग्रह केला नाही ", Toast.LENGTH_LONG).show();

            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    // messages in the asset file are separated by ":::" or, failing that, ";;;"
    private ArrayList<Object> loadMessagesFromAssets(String fileName) {
        ArrayList<Object> messages = new ArrayList<>();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            InputStream inputStream = getActivity().getAssets().open(fileName);

            // Reads one byte at a time until read returns -1, collecting the whole file in memory
            // before it is decoded with the platform default charset.
            for (int size = inputStream.read(); size != -1; size = inputStream.read()) {
                byteArrayOutputStream.write(size);
            }

            inputStream.close();

            String[] array =null;

            // Each file uses one separator only: if ":::" appears anywhere the text is split on
            // it, so any ";;;" in that file stays part of a message.
            if (byteArrayOutputStream.toString().contains(":::")) {
                    array = byteArrayOutputStream.toString().split(":::");
            } else {
                array = byteArrayOutputStream.toString().split(";;;");
            }

            for (int index = 0;index < array.length;index ++) {
                String message = array[index].trim();
                StatusItem messageObject = new StatusItem();
                // Blank pieces are dropped. Example: "a::: :::b" gives two items, each a type-1
                // StatusItem with id 0 and category 0.
                if (message.length() > 0) {
                    messageObject.setMessage(message);

                    messageObject.setId(0L);
                    messageObject.setCategoryId(0);
                    messageObject.setType(1);

                    messages.add(messageObject);
                }
            }

        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return messages;
    }
    @Override
    public void onMessageSaved() {
        // Redraws after the adapter reports that a message was saved.
        adapter.notifyDataSetChanged();
    }





    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The null checks cover onCreateView failing before adView was assigned.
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
        // The banner is paused and destroyed before the superclass call and resumed after it.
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
        // Cleared because the static field would otherwise keep this listener alive, and with it
        // the fragment and its activity.
        messageClickListener = null;
        super.onDestroy();
    }



    /**
     * Handles taps on message rows by opening FullMessageActivity with the tapped message. It
     * reads the outer fragment's recyclerView and messages, so positions refer to whichever list
     * is current.
     */
    public class MessageClickListener implements View.OnClickListener {

        private final Context context;

        private MessageClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            onMessageClick(v);
        }

        private void onMessageClick(View v) {
            try {
                int messagePosition = recyclerView.getChildAdapterPosition(v);

                // Ad rows are ignored; ads go in at multiples of six only when one has loaded.
                if (messagePosition < messages.size() && !(messages.get(messagePosition) instanceof NativeAd)) {


                    if (messagePosition >= messages.size()) {
                        messagePosition = messages.size() - 1;
                    }
                    if (messagePosition < 0) {
                        messagePosition = 0;
                    }

                    Object item = messages.get(messagePosition);

                    StatusItem message =(StatusItem)item;

                    Log.e("E","Home screen clieck position "+messagePosition);

                    Intent intent = new Intent(context, FullMessageActivity.class);
                    // The extras carry the message id, its text, its position in the list and its
                    // category id under "tag", with the table name fixed to Messages.
                    intent.putExtra("msgid",message.getId());
                    intent.putExtra("tablename","Messages");
                    intent.putExtra("position",messagePosition);
                    intent.putExtra("msg",message.getMessage());
                    intent.putExtra("tag",message.getCategoryId());
                    context.startActivity(intent);
                } else if (messagePosition == 0) {

                    if (messagePosition >= messages.size()) {
                        messagePosition = messages.size() - 1;
                    }
                    if (messagePosition < 0) {
                        messagePosition = 0;
                    }

                    Object item = messages.get(messagePosition);

                    StatusItem message =(StatusItem)item;

                    Log.e("E","Home screen clieck position "+messagePosition);

                    Intent intent = new Intent(context, FullMessageActivity.class);
                    intent.putExtra("msgid",message.getId());
                    intent.putExtra("tablename","Messages");
                    intent.putExtra("position",messagePosition);
                    intent.putExtra("msg",message.getMessage());
                    intent.putExtra("tag",message.getCategoryId());
                    context.startActivity(intent);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, so it is shared by all instances. Each onCreateView call replaces it, and onDestroy
     * clears it.
     */
    public static View.OnClickListener messageClickListener;

    // fetches a native ad and inserts it after every sixth item of the list
    private void loadNativeAd() {
            // The native ad unit id is read from string resources.
            AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.advance_native_sms));

            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                    // Example: with pageNumber 2 and 15 items, the ad goes in at position 12 and
                    // pageNumber becomes 3; with only 10 items, 12 is out of range, so the ad is
                    // dropped and pageNumber stays 2.
                    int addedPosition = pageNumber*6;
                    if (addedPosition < messages.size()) {
                        adapter.addItem(addedPosition, ad);
                        adapter.notifyDataSetChanged();
                        pageNumber++;
                    }
                }
            });

            // Content ads follow the same placement rule as app-install ads.
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd ad) {
                    int addedPosition = pageNumber*6;
                    if (addedPosition < messages.size()) {
                        adapter.addItem(addedPosition, ad);
                        adapter.notifyDataSetChanged();
                        pageNumber++;
                    }
                }
            });

            AdLoader adLoader = builder.withAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                            + " load another.");
                  // Each failure starts a new loadNativeAd call, which builds a fresh loader and
                  // request.
                  loadNativeAd();
                }
            }).build();
            adLoader.loadAd(new AdRequest.Builder().build());

    }

}
