/*
 * Shows a paged feed of videos with native ads mixed in, plus a banner ad and download and share
 * actions. loadVideos starts a VideoLoader, which calls back addVideos; addVideos appends
 * VideoItem entries to the list shared with VideoAdapter and may request a native ad, and each
 * loaded ad is inserted at the next multiple of six. The adapter reports the near-end and last ids
 * back here, and these start the next load either at once or through the load-more button. A
 * download request shows an overlay, copies the file on a background thread and then shares it or
 * shows a toast.
 */
package com.ellara.onlinemarathisms.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.Activities.ApplicationLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends Fragment
        implements
        VideoAdapter.VideoActionListener,
        VideoLoader.Callback {
    public static int pageSize = 6;
    SwipeRefreshLayout refreshLayout;
    private AdView adView;
    private RecyclerView recyclerView;
    private VideoAdapter adapter;
    private ProgressBar downloadProgress;
    private TextView downloadText;
    private RelativeLayout progressBackground;
    /**
     * The list shared with VideoAdapter; it holds both VideoItem and ad objects. It lives as long
     * as this fragment instance, which onCreateView checks when the view is rebuilt.
     */
    private List<Object> videos = new ArrayList<>();
    /**
     * Set by onNextPageId and used by the load-more button; it stays 0 until the last row is first
     * bound.
     */
    private long nextId;
    private Button loadMoreButton;
    private ProgressBar loadingProgress;
    private TextView loadingText;
    /**
     * Ad slot counter: the next ad goes at index page * 6, and page only advances when an ad is
     * actually inserted.
     */
    private int page = 1;

    /**
     * Builds a loader that accepts both app-install and content ads for the native ad unit id from
     * resources, then requests one ad.
     */
    private void loadNativeAds() {
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.advance_native_sms));
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                // Example: with page 1 and 8 entries the ad goes to index 6 and page becomes 2, so
                // the next ad targets index 12. If the list is too short, the ad is dropped and
                // page stays the same.
                int position = (page) * 6;
                if (position < videos.size()) {
                    adapter.addItem(position, ad);
                    adapter.notifyDataSetChanged();
                    page++;
                }
            }
        }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                // Uses the same placement rule as for app-install ads and shares the one page
                // counter.
                int position = (page) * 6;
                if (position < videos.size()) {
                    adapter.addItem(position, ad);
                    adapter.notifyDataSetChanged();
                    page++;
                }
            }
        }).withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                        + " load another.");
                // Each failure starts a fresh load right away through this same method.
                loadNativeAds();
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Called from the download worker, so all view changes are posted to the UI thread. actionId 0
     * is the failure path, and it is the only case where result is null; result is not read then.
     * Once the user has left the screen, the result is dropped.
     */
    private void showDownloadResult(final File result, final int actionId) {
        final Activity activity = getActivity();
        if (activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded())
                    return;
                downloadText.setVisibility(View.GONE);
                downloadProgress.setVisibility(View.GONE);
                progressBackground.setVisibility(View.GONE);
                // Actions 2 and 3 both share the downloaded file: 2 passes true, so shareVideo
                // limits the intent to one fixed app package, while 3 lets the user pick any app.
                // Action 1 only reports completion.
                if (actionId == 2) {
                    shareVideo("\u092e\u0930\u093e\u0920\u0940 \u0938\u094d\u091f\u0947\u091f\u094d\u0938  - https://share.example/app",
                            result.getPath(), true);
                    Toast.makeText(getActivity(), "Download Completed", Toast.LENGTH_LONG).show();

                } else if (actionId == 3) {
                    shareVideo("\u092e\u0930\u093e\u0920\u0940 \u0938\u094d\u091f\u0947\u091f\u094d\u0938  - https://share.example/app",
                            result.getPath(), false);
                    Toast.makeText(getActivity(), "Download Completed", Toast.LENGTH_LONG).show();

                } else if (actionId == 1) {
                    Toast.makeText(getActivity(), "Download Completed", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(getActivity(), "Download Fail, check your Internet",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Runs on the background thread started by onDownloadRequested, streams the URL to a file and
     * reports back through showDownloadResult. Only IOException is caught, and it maps to actionId
     * 0 with a null file.
     */
    private void downloadVideo(String urlString, int actionId) {
        try {
            Random random = new Random();

            String extension = MimeTypeMap.getFileExtensionFromUrl(urlString);
            // The name is a random int plus the extension taken from the URL, so it can be
            // negative, for example -42.mp4, and two downloads of the same video go to different
            // files.
            String fname = random.nextInt() + "." + extension;

            // The application, not the activity, which is gone once the user leaves the screen.
            File file = new File(getDownloadDirectory(ApplicationLoader.instance), fname);
            Log.v("LOG_TAG", "PATH: " + file.getPath());
            URL url = new URL(urlString);
            long startTime = System.currentTimeMillis();
            Log.i("ContentValues", "image download beginning: " + urlString);

            URLConnection ucon = url.openConnection();
            // Each read times out after 5 s and connecting times out after 30 s; a timeout comes
            // up as IOException and takes the failure path.
            ucon.setReadTimeout(5000);
            ucon.setConnectTimeout(30000);
            InputStream is = ucon.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is, 5120);

            FileOutputStream fos = new FileOutputStream(file);
            // Copies in 5120-byte chunks. read returns -1 only at the end of the stream, and a
            // short count writes only the bytes actually read.
            byte[] baf = new byte[5120];
            int current = 0;
            while ((current = bis.read(baf)) != -1) {
                fos.write(baf, 0, current);
            }
            fos.flush();
            fos.close();
            bis.close();
            Log.i("ContentValues", "download completed in "
                    + ((System.currentTimeMillis() - startTime) / 1000) + " sec");
            showDownloadResult(file, actionId);
        } catch (IOException e) {
            showDownloadResult(null, 0);
            e.printStackTrace();
        }
    }

    /**
     * VideoLoader fetches the page and calls back addVideos. Id 0 is used for the first page and
     * after a refresh; otherwise the id is the last video id from the adapter. Exceptions while
     * starting the task are only printed.
     */
    private void loadVideos(long id) {
        try {
            VideoLoader asyncTask = new VideoLoader(getActivity(), id);
            asyncTask.setListener(this);
            asyncTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.video_fragment, container, false);
        loadingProgress = (ProgressBar) v.findViewById(R.id.progrssView);
        loadingText = (TextView) v.findViewById(R.id.loadingTextView);
        loadMoreButton = (Button) v.findViewById(R.id.loadingButton);
        loadingProgress.getIndeterminateDrawable()
                .setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.MULTIPLY);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        downloadProgress = (ProgressBar) v.findViewById(R.id.downloadProgress);
        downloadText = (TextView) v.findViewById(R.id.downlaodTextView);
        progressBackground = (RelativeLayout) v.findViewById(R.id.progressBackground);
        downloadText.setVisibility(View.GONE);
        downloadProgress.setVisibility(View.GONE);
        progressBackground.setVisibility(View.GONE);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefresh);
        // A refresh clears the shared list, restarts the ad slots at 6 and reloads from id 0.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                videos.clear();
                page = 1;
                adapter.notifyDataSetChanged();
                loadVideos(0);
            }
        });
        // A list that is not empty means the fragment kept its data across a view rebuild, so no
        // first load is started and the loading indicators stay hidden.
        if (videos.size() == 0) {
            loadVideos(0);
            loadingProgress.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
        } else {
            loadingProgress.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
        }


        // nextId is the id set by onNextPageId, and addVideos sets the label back to Load more.
        loadMoreButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreButton.setText("Loading...");
                loadVideos(nextId);
            }
        });

        // The adapter wraps the same list object, so entries added after this point appear on the
        // next notify.
        adapter = new VideoAdapter(videos, getActivity(), recyclerView);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // The banner is loaded only if a network is available when the view is created; otherwise
        // adView stays null, and onResume and onPause skip it.
        if (ApplicationLoader.isNetworkConnected()) {
            adView = (AdView) v.findViewById(R.id.adView);

            final AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    log("Ad loaded.");
                    if (adView.getVisibility() == View.GONE) {
                        adView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    log(String.format("Ad failed to load with error code %d.", errorCode));
                    // Retries at once with the same request after every failure.
                    adView.loadAd(adRequest);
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

                private void log(String s) {
                }
            });
        }
        return v;
    }


    @Override
    public void onNearEnd(long id) {
        loadVideos(id);
    }

    @Override
    public void onDownloadRequested(final String url, final int actionId) {
        // The overlay is shown on the UI thread, and then the download runs on AsyncTask's shared
        // executor, off the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloadText.setVisibility(View.VISIBLE);
                downloadProgress.setVisibility(View.VISIBLE);
                progressBackground.setVisibility(View.VISIBLE);
            }
        });
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                downloadVideo(url, actionId);
            }
        });
    }

    public void shareVideo(final String msg, final String filePath, final boolean isWhatsApp) {
        // The file is first scanned into the media store. The content URI the scan returns goes
        // into EXTRA_STREAM, and the chooser opens only after the scan completes.
        MediaScannerConnection.scanFile(getActivity(), new String[]{
                        filePath},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        if (isWhatsApp)
                            shareIntent.setPackage("com.whatsapp");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, msg);
                        shareIntent.putExtra(Intent.EXTRA_TITLE, msg);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        startActivity(Intent.createChooser(shareIntent, "Share With"));
                    }
                });

    }

    @Override
    public void addVideos(JSONArray arrayList) {
        try {
            loadingProgress.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
            loadMoreButton.setVisibility(View.GONE);
            loadMoreButton.setText("Load more");
            refreshLayout.setRefreshing(false);
            for (int i = 0; i < arrayList.length(); i++) {
                JSONObject object = arrayList.getJSONObject(i);
                // Spaces in the URL are escaped as %20 before it is stored, because the player
                // proxy and downloadVideo both use the stored URL as it is.
                String url = object.getString("url").replace(" ", "%20");
                Log.e("e", "Video URL = " + url);
                VideoItem item = new VideoItem(object.getLong("id"), url, object.getString("image"));
                videos.add(item);
                // Asks for an ad on every sixth object of a batch once the list holds six or more
                // entries. Example: on an empty list, a first batch of six reaches i = 0 at size
                // 1, so no ad is requested; a second batch of six requests one at i = 0, when the
                // size is 7, and that ad lands at index 6.
                if (i % 6 == 0 && videos.size() >= 6) {
                    loadNativeAds();
                }
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses a folder named after the app in shared external storage and creates it if needed. If
     * storage is not mounted or the folder cannot be made, it returns the app's internal files
     * directory instead.
     */
    public File getDownloadDirectory(Context context) {
        File mediaStorage = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            mediaStorage = new File(Environment.getExternalStorageDirectory(),
                    context.getString(R.string.app_name));
            if (!mediaStorage.isDirectory()) {
                mediaStorage.mkdirs();
            }
        }
        if (mediaStorage == null || !mediaStorage.isDirectory()) {
            return context.getFilesDir();
        }
        return mediaStorage;
    }

    /**
     * Called when the last row is bound: it keeps the id for the load-more button and shows the
     * button, which addVideos hides again.
     */
    @Override
    public void onNextPageId(long id) {
        nextId = id;
        loadMoreButton.setVisibility(View.VISIBLE);
    }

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
        // Releases every video player on pause, so playback stops when the screen goes away.
        JZVideoPlayer.releaseAllVideos();
    }
}
