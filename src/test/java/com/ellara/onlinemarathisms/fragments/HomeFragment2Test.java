package com.ellara.onlinemarathisms.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.Activities.ApplicationLoader;
import com.ellara.onlinemarathisms.Activities.FullMessageActivity;
import com.ellara.onlinemarathisms.Activities.MainActivity;
import com.ellara.onlinemarathisms.AppTest;
import com.ellara.onlinemarathisms.Support.ShareMeDatabase;
import com.ellara.onlinemarathisms.model.StatusItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

public class HomeFragment2Test extends AppTest {

    /** Starts the app on the live feed (category 0 of content.tsv: 1013 down to 1001) and waits for its first page. */
    public static MainActivity startFeed() throws InterruptedException {
        ApplicationLoader.selectedCategoryId = 0;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.homeRyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 10);
        return activity;
    }

    /** Scrolls the feed to a row, as a user would, and returns its card. */
    public static View card(MainActivity activity, int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.homeRyclerView);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** Scrolls to the last row, presses load-more there and waits for the next page. */
    private static void loadMore(MainActivity activity, int lastRow) throws InterruptedException {
        card(activity, lastRow);
        View more = activity.findViewById(R.id.loadMoreButton);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        waitFor(() -> ((TextView) more).getText().toString().equals("आजून लोड करा"));
    }

    public static int count(MainActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.homeRyclerView)).getAdapter().getItemCount();
    }

    // The live feed shows the server's text and image messages as cards, caches them, and load-more adds the next page.
    @Test
    public void liveFeedShowsCachesAndLoadsMore() throws Exception {
        MainActivity activity = startFeed();
        assertEquals(10, count(activity));
        View first = card(activity, 0);
        assertEquals("कष्टाशिवाय फळ मिळत नाही.", text(first, R.id.messageTextView));
        View image = card(activity, 5); // 1008, an image message
        assertEquals("फोटो डाउनलोड करुन पहा", text(image, R.id.userNameTextView));
        assertEquals(View.GONE, image.findViewById(R.id.messageTextView).getVisibility());
        Bitmap thumbnail = ((BitmapDrawable) ((ImageView) image.findViewById(R.id.backImageView)).getDrawable()).getBitmap();
        assertEquals(48, thumbnail.getWidth());

        loadMore(activity, 9);
        assertEquals(13, count(activity));
        assertEquals("सुप्रभात! आजचा दिवस आनंदात जावो.", text(card(activity, 12), R.id.messageTextView));
        // Robolectric draws no frames, so the pager moves without its scroll animation. Tab 0's view
        // is dropped at tab 3, then rebuilt.
        MainActivity.pager.setCurrentItem(3, false);
        MainActivity.pager.setCurrentItem(0);
        settle();
        assertEquals(13, count(activity));

        Set<Long> cached = new HashSet<>();
        for (Object o : ShareMeDatabase.getInstance().getCachedMessages(0)) {
            StatusItem m = (StatusItem) o;
            cached.add(m.getId());
            if (m.getId() == 1008) assertEquals(48, m.getThumbnail().getWidth());
        }
        for (long id = 1001; id <= 1013; id++) assertTrue("cached " + id, cached.contains(id));
    }

    // An empty page ends the feed: scrolling back over the paging row asks the server no more.
    @Test
    public void emptyPageStopsTheChain() throws Exception {
        MainActivity activity = startFeed();
        loadMore(activity, 9);
        loadMore(activity, 12); // past the end: an empty page
        HomeFragment2 home = null;
        for (Object f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof HomeFragment2) home = (HomeFragment2) f;
        Object lastRequest = home.loadTask;
        card(activity, 5); // the row that asks for the next page of a 13-row list
        waitFor(() -> count(activity) > 13);
        assertSame(lastRequest, home.loadTask);
        assertEquals(13, count(activity));
    }

    // Offline, the feed shows the cached messages, newest first; with none cached, the messages of asset 17.txt.
    @Test
    public void offlineShowsCacheThenAsset() throws Exception {
        startFeed(); // caches the first page, 1013 down to 1004
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        MainActivity cachedFeed = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("आपले इंटरनेट  तपासून पहा ", ShadowToast.getTextOfLatestToast());
        assertEquals(ShareMeDatabase.getInstance().getCachedMessages().size(), count(cachedFeed));
        assertEquals("वाढदिवसाच्या हार्दिक शुभेच्छा! तुमचे आयुष्य सुखाचे जावो.", text(card(cachedFeed, 0), R.id.messageTextView));

        ShareMeDatabase.getInstance().getWritableDatabase().delete("Messages", null, null);
        MainActivity assetFeed = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(5, count(assetFeed));
        assertEquals("रजनी घड्याळाकडे बघत नाही, घड्याळ रजनीकडे बघून वेळ ठरवतं.", text(card(assetFeed, 0), R.id.messageTextView));
    }

    // A card click opens its full message; rows 6 and 12 are messages too when no ad has gone in there.
    @Test
    public void cardClickOpensMessagesOnAdSlots() throws Exception {
        MainActivity activity = startFeed();
        shadowOf(activity).clearNextStartedActivities(); // the storage permission request
        long[] expected = {1013, 1012, 0, 0, 0, 0, 1007, 1006};
        for (int position : new int[]{0, 1, 6, 7}) {
            card(activity, position).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(FullMessageActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(expected[position], started.getLongExtra("msgid", 0));
            assertEquals(position, started.getIntExtra("position", -1));
            assertEquals("Messages", started.getStringExtra("tablename"));
        }
    }
}
