/*
 * Tests the launcher activity under Robolectric: its six tabs, the navigation drawer, the options
 * menu and the like action, behaviour after recreation, and the dialog shown on back. Tests start
 * the activity either directly or through startFeed, and read tab 0's list with the card, count
 * and text helpers. Screens the activity starts are checked with next, which takes the oldest
 * intent left in the shadow activity's queue. An intent a test does not check must therefore be
 * removed, by clearing the queue or by reading it, before the click whose result is asserted.
 * Loader answers come from other threads, so waitFor and settle run the main looper before counts
 * are compared, and the static MainActivity.pager is used to switch tabs.
 */
package com.ellara.onlinemarathisms.Activities;

import static com.ellara.onlinemarathisms.fragments.HomeFragment2Test.card;
import static com.ellara.onlinemarathisms.fragments.HomeFragment2Test.count;
import static com.ellara.onlinemarathisms.fragments.HomeFragment2Test.startFeed;
import static com.ellara.onlinemarathisms.fragments.HomeFragment2Test.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.AppTest;
import com.ellara.onlinemarathisms.fragments.CategoryFragment;
import com.ellara.onlinemarathisms.fragments.HomeFragment;
import com.ellara.onlinemarathisms.fragments.HomeFragment2;
import com.ellara.onlinemarathisms.fragments.MenuFragment;
import com.ellara.onlinemarathisms.images.ImageListFragment;
import com.ellara.onlinemarathisms.sliding.SlidingTabLayout;
import com.ellara.onlinemarathisms.video.VideoFragment;

import com.ellara.onlinemarathisms.Support.ShareMeDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    // The launcher screen has its toolbar, six titled tabs and each tab's fragment.
    @Test
    public void opensWithToolbarAndSixTabs() {
        // setup() takes the activity through create, start and resume, so the pager and its
        // fragments are attached before any view is looked up.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getSupportActionBar() != null);
        assertTrue(activity.findViewById(R.id.tool_bar) instanceof Toolbar);
        ViewPager pager = activity.findViewById(R.id.pager);
        // Titles in tab order; index i is also the pager position expected after clicking the i-th
        // title, and pages[i] the fragment class expected there.
        String[] titles = {"लाईव्ह", "डीपी", "फोटो", "स्टेटस", "Video", "ट्रेंडिंग"};
        Class<?>[] pages = {HomeFragment2.class, MenuFragment.class, ImageListFragment.class,
                HomeFragment.class, VideoFragment.class, CategoryFragment.class};
        // The SlidingTabLayout's first child is the strip that holds one TextView per tab, in the
        // same order as the pager pages.
        LinearLayout strip = (LinearLayout) ((SlidingTabLayout) activity.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(6, strip.getChildCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(titles[i], ((TextView) strip.getChildAt(i)).getText().toString());
            strip.getChildAt(i).performClick();
            assertEquals(i, pager.getCurrentItem());
            // Neighbouring pages stay attached, so several fragments exist at once; the one whose
            // user-visible hint is set is taken as the page on screen.
            Fragment shown = null;
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (f.getUserVisibleHint()) shown = f;
            assertTrue(pages[i].isInstance(shown));
        }
    }

    /**
     * Only these prefixes are checked, through startsWith, so the package id or query that follows
     * is not fixed by the tests.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";
    private static final String STORE_SEARCH = "https://play.google.com/store/search?q=";

    /** The next screen the activity asked for: its action, or its class for an explicit intent, and its data. */
    private static String next(MainActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each call to next reads a
        // different start. With nothing queued it returns null and this method throws, so call it
        // only where a start is expected. An explicit intent with no data gives the class name
        // followed by " null", as in AboutUs.class.getName() + " null".
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return (intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction()) + " " + intent.getDataString();
    }

    // A drawer category shows its messages on tab 0; About us, Rate us and Other apps open their screens.
    @Test
    public void drawerItems() throws Exception {
        MainActivity activity = startFeed();
        shadowOf(activity).clearNextStartedActivities(); // the storage permission request
        MainActivity.pager.setCurrentItem(2, false); // drops tab 0's view (no scroll animation here)
        Menu drawer = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        drawer.performIdentifierAction(R.id.joke, 0); // category 1: 1017 (an image) down to 1014
        // waitFor stops after 200 rounds of about 25 ms even if the condition still fails; settle
        // then runs the looper for another second, so a late answer would still change the count
        // checked next.
        waitFor(() -> count(activity) == 4);
        settle();
        assertEquals(4, count(activity));
        // Choosing a drawer category brings the pager back from tab 2 to tab 0.
        assertEquals(0, MainActivity.pager.getCurrentItem());
        assertEquals(activity.getString(R.string.jokes), ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("गण्या: मला झोप येत नाही. बंड्या: मग जागा राहा, सोपे आहे!", text(card(activity, 1), R.id.messageTextView));

        drawer.performIdentifierAction(R.id.aboutus, 0);
        // About us uses an explicit intent with no data, hence the " null" suffix.
        assertEquals(AboutUs.class.getName() + " null", next(activity));
        drawer.performIdentifierAction(R.id.rateus, 0);
        // Rate us and Other apps start ACTION_VIEW intents whose data begins with the store page
        // and store search prefixes.
        assertTrue(next(activity).startsWith(Intent.ACTION_VIEW + " " + STORE_PAGE));
        drawer.performIdentifierAction(R.id.otherapp, 0);
        assertTrue(next(activity).startsWith(Intent.ACTION_VIEW + " " + STORE_SEARCH));
    }

    // An empty category shows an empty list; offline, a category shows its cached cards, which open.
    @Test
    public void drawerCategoryEmptyOrOffline() throws Exception {
        MainActivity activity = startFeed();
        Menu drawer = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        drawer.performIdentifierAction(R.id.gk, 0); // category 12 has no messages
        // An empty list gives no condition to wait on, so a fixed second of looper time is run
        // instead.
        settle();
        assertEquals(0, count(activity));

        drawer.performIdentifierAction(R.id.joke, 0);
        waitFor(() -> count(activity) == 4); // cached
        // With no active network the category is opened again and must come from the cache filled
        // by the previous selection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        drawer.performIdentifierAction(R.id.joke, 0);
        assertEquals(4, count(activity));
        // No dialog may be left visible after the offline reload.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Cleared so that next returns the intent started by the card click, not an earlier one.
        shadowOf(activity).clearNextStartedActivities();
        card(activity, 1).performClick();
        assertEquals(FullMessageActivity.class.getName() + " null", next(activity));
    }

    // Like shows the liked messages on tab 0 (a toast when there are none); share, rate, about, other apps.
    @Test
    public void optionsMenuAndLikeButton() throws Exception {
        MainActivity activity = startFeed();
        shadowOf(activity).clearNextStartedActivities();
        // The like table survives between tests, so it is emptied to make the "none liked" case
        // certain.
        ShareMeDatabase.getInstance().getWritableDatabase().delete("LikeTable", null, null);
        shadowOf(activity).clickMenuItem(R.id.action_like);
        assertEquals("अपन एक ही मसेज संग्रह केला नाही ", ShadowToast.getTextOfLatestToast());
        // With no likes, the toast is shown and the ten feed cards stay as they were.
        assertEquals(10, count(activity));

        card(activity, 1).findViewById(R.id.likeMessageButton).performClick(); // likes 1012
        // Moving to tab 3 makes the next assertion show that the like action switches the pager
        // back to tab 0.
        MainActivity.pager.setCurrentItem(3, false);
        Toolbar toolbar = activity.findViewById(R.id.tool_bar);
        // Each Button child of the toolbar is clicked; the assertions that follow show this acts
        // as the like action.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof Button) toolbar.getChildAt(i).performClick();
        assertEquals(0, MainActivity.pager.getCurrentItem());
        settle();
        // Only the message liked on card 1 is listed.
        assertEquals(1, count(activity));
        assertEquals("मैत्रीत हिशोब नसतो, फक्त \"विश्वास\" असतो.", text(card(activity, 0), R.id.messageTextView));
        assertEquals(activity.getString(R.string.like), ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString());
        // From tab 4 the menu's like item shows the same single liked message.
        MainActivity.pager.setCurrentItem(4, false);
        shadowOf(activity).clickMenuItem(R.id.action_like);
        settle();
        assertEquals(1, count(activity));

        shadowOf(activity).clickMenuItem(R.id.action_shareAppLink);
        // Share app link wraps an ACTION_SEND in a chooser; the sent text contains the store page
        // prefix.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_PAGE));
        shadowOf(activity).clickMenuItem(R.id.action_rateus);
        assertTrue(next(activity).startsWith(Intent.ACTION_VIEW + " " + STORE_PAGE));
        shadowOf(activity).clickMenuItem(R.id.action_aboutus);
        assertEquals(AboutUs.class.getName() + " null", next(activity));
        shadowOf(activity).clickMenuItem(R.id.action_otherapp);
        assertTrue(next(activity).startsWith(Intent.ACTION_VIEW + " " + STORE_SEARCH));
    }

    // Once the activity is recreated, the pager restores tab 0 without getItem: like and a drawer category still
    // act on it.
    @Test
    public void likeAndDrawerAfterRecreate() throws Exception {
        // recreate() destroys and rebuilds the activity, so the pager restores its pages from the
        // saved state.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        // Emptied for the same reason as in optionsMenuAndLikeButton, so the toast is certain.
        ShareMeDatabase.getInstance().getWritableDatabase().delete("LikeTable", null, null);
        shadowOf(activity).clickMenuItem(R.id.action_like);
        assertEquals("अपन एक ही मसेज संग्रह केला नाही ", ShadowToast.getTextOfLatestToast());
        // Moved away from tab 0 so the drawer selection has to bring it back.
        MainActivity.pager.setCurrentItem(2, false);
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.joke, 0);
        waitFor(() -> count(activity) == 4);
        assertEquals(0, MainActivity.pager.getCurrentItem());
        assertEquals(4, count(activity));
    }

    // The back key asks first: होय (exits the process, so not clicked here), Rate opens the store page, नाही stays.
    @Test
    public void backKeyAsksBeforeLeaving() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cleared so that the only queued start is the one from the dialog's neutral button.
        shadowOf(activity).clearNextStartedActivities();
        // Back does not finish the activity; it shows an AlertDialog with three buttons.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("होय", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("नाही", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The neutral button is the Rate choice and starts the store page view.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands clicks on through its handler
        assertTrue(next(activity).startsWith(Intent.ACTION_VIEW + " " + STORE_PAGE));

        // A second back press shows a new dialog, read again from ShadowDialog.
        activity.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The negative button only closes the dialog; the activity keeps running.
        assertFalse(activity.isFinishing());
    }
}
