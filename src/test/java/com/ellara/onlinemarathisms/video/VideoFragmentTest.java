package com.ellara.onlinemarathisms.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.AppTest;
import com.ellara.onlinemarathisms.Activities.ApplicationLoader;
import com.ellara.onlinemarathisms.Activities.MainActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contentserver.ContentServer;

public class VideoFragmentTest extends AppTest {

    // Tab 4 lists the server's twelve videos (ten, then the rest near the end); each row's player gets the
    // cache server's URL and Glide's thumbnail; WhatsApp downloads the video into the app's folder and hands it to
    // the media scanner, whose answer starts the share; load-more past the end adds nothing; pull-to-refresh
    // reloads the first page; a download that ends after the user left the tab is dropped.
    @Test
    public void videoTabPlaysPagesSharesAndRefreshes() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Fragment tab = openTab(4, VideoFragment.class);
        MainActivity main = (MainActivity) tab.getActivity();
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        View more = tab.getView().findViewById(R.id.loadingButton);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        VideoAdapter.VideoHolder row = (VideoAdapter.VideoHolder) list.findViewHolderForAdapterPosition(0);
        String clip = ContentServer.start() + "media/clip.mp4";
        assertEquals(ApplicationLoader.getProxy(main).getProxyUrl(clip), row.player.getCurrentUrl());
        waitFor(() -> row.player.thumbImageView.getDrawable() != null);
        assertNotNull(row.player.thumbImageView.getDrawable());

        row.whatsAppButton.performClick();
        waitFor(() -> "Download Completed".equals(ShadowToast.getTextOfLatestToast()));
        File folder = new File(Environment.getExternalStorageDirectory(), main.getString(R.string.app_name));
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        assertEquals(Files.size(Paths.get("stubs/contentserver/media/clip.mp4")), saved[0].length());

        list.scrollToPosition(5);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(12, list.getAdapter().getItemCount());
        list.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        waitFor(() -> more.getVisibility() == View.GONE);
        assertEquals(12, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        SwipeRefreshLayout refresh = tab.getView().findViewById(R.id.swiperefresh);
        // SwipeRefreshLayout calls its listener when the spinner's animation ends, which Robolectric does not draw;
        // the test makes that call after starting the spinner as a pull does.
        refresh.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertEquals(0, list.getAdapter().getItemCount());
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(10, list.getAdapter().getItemCount());
        assertFalse(refresh.isRefreshing());

        List<Throwable> crashes = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        ((VideoAdapter.VideoHolder) list.findViewHolderForAdapterPosition(0)).whatsAppButton.performClick();
        main.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        waitFor(() -> folder.listFiles().length == 2
                && Arrays.stream(folder.listFiles()).allMatch(f -> f.length() == saved[0].length()));
        settle();
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertTrue(crashes.isEmpty());
    }

    // An answer with an error other than 0 reaches no one.
    @Test
    public void errorAnswerGivesNoVideos() {
        List<JSONArray> delivered = new ArrayList<>();
        VideoLoader loader = new VideoLoader(Robolectric.buildActivity(Activity.class).get(), 0);
        loader.setListener(delivered::add);
        loader.parseVideoList("{\"error\":1,\"data\":[{\"id\":1,\"url\":\"a.mp4\",\"image\":\"a.png\"}]}");
        loader.onPostExecute(null);
        assertTrue(delivered.isEmpty());
    }
}
