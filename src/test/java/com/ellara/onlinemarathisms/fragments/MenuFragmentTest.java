/*
 * Drives the DP tab on pager page 1 and checks where each of its buttons leads. Picture buttons
 * must start CategoryImageList with a CategoryId and title, and message buttons must start
 * CategoryActivity with smscategory and name. Share, rate, other apps and about are checked by
 * action, wrapped Intent, link text or target class. The live-photos button is checked by the
 * pager page it selects rather than by an Intent. Every check reads the Intent popped by the click
 * helper, so a button that started two activities would leave one behind for the next check.
 */
package com.ellara.onlinemarathisms.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.Activities.AboutUs;
import com.ellara.onlinemarathisms.Activities.CategoryActivity;
import com.ellara.onlinemarathisms.Activities.CategoryImageList;
import com.ellara.onlinemarathisms.Activities.MainActivity;
import com.ellara.onlinemarathisms.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MenuFragmentTest extends AppTest {

    // The DP tab's buttons open picture and message categories, live photos, sharing, rating and about.
    @Test
    public void dpTabButtonsOpenTheirScreens() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.pager.setCurrentItem(1);
        waitFor(() -> activity.findViewById(R.id.dpLove) != null);
        // Each row holds the view id, the expected CategoryId and the expected title; Object[]
        // lets one row hold both ints and strings, and the id is cast back to int before use.
        Object[][] pictures = {{R.id.dpLove, 2, "Love"}, {R.id.dpJokes, 1, "Jokes"}, {R.id.dpShayari, 4, "Shayari"},
                {R.id.dpStatus, 3, "Status"}, {R.id.dpFriendship, 5, "Friendship"}, {R.id.dpSad, 7, "Sad"},
                {R.id.dpMorning, 8, "Good Morning"}, {R.id.dpNight, 9, "Good Night"}, {R.id.dpInspire, 6, "Inspire"},
                {R.id.dpQuotes, 10, "Quotes"}, {R.id.dpBirthday, 13, "Birthday"}, {R.id.dpFunny, 14, "Funny"},
                {R.id.dpSport, 12, "Sports"}, {R.id.dpBollywood, 11, "Bollywood"}};
        for (Object[] button : pictures) {
            Intent intent = click(activity, (int) button[0]);
            assertEquals(CategoryImageList.class.getName(), intent.getComponent().getClassName());
            // button[1] is a boxed Integer and the int extra is boxed to match, so the two are
            // compared with equals.
            assertEquals(button[1], intent.getIntExtra("CategoryId", -1));
            assertEquals(button[2], intent.getStringExtra("title"));
        }
        // Message categories travel under smscategory, not CategoryId, so these numbers are
        // separate from the picture table's; homeStatus, for example, is 16.
        Object[][] messages = {{R.id.homeJokes, 1, "Jokes"}, {R.id.homeStatus, 16, "Status"}, {R.id.shayari, 3, "Shayari"}};
        for (Object[] button : messages) {
            Intent intent = click(activity, (int) button[0]);
            assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(button[1], intent.getIntExtra("smscategory", -1));
            assertEquals(button[2], intent.getStringExtra("name"));
        }

        Intent share = click(activity, R.id.shareapp);
        // The share button wraps its ACTION_SEND Intent in a chooser, so the message text has to
        // be read from the Intent held in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // Only the store link's fixed part is checked, so the assertion does not depend on the
        // package id that follows it.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id="));
        Intent rate = click(activity, R.id.rateus);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().contains("play.google.com/store/apps/details?id="));
        Intent others = click(activity, R.id.othersapp);
        assertEquals(Intent.ACTION_VIEW, others.getAction());
        // Other apps must open a store search page rather than a single app's details page.
        assertTrue(others.getDataString().contains("play.google.com/store/search"));
        assertEquals(AboutUs.class.getName(), click(activity, R.id.aboutus).getComponent().getClassName());

        // The returned Intent is ignored here; the button's effect is to switch the pager to page
        // 2, the picture tab.
        click(activity, R.id.livePhotos);
        assertEquals(2, MainActivity.pager.getCurrentItem());
    }

    private static Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
