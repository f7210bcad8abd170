/*
 * Tests the message card adapter's buttons on the live feed on tab 0 and on a category screen
 * whose first card is an image, and checks CategoryStrings' title fallback. firstCard waits for
 * position 0 to be bound and returns its view. iconRes reads which drawable resource the like icon
 * was created from. The like toggle is checked against the database and the icon after each click,
 * starting from whatever state the database already holds.
 */
package com.ellara.onlinemarathisms.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.Activities.ApplicationLoader;
import com.ellara.onlinemarathisms.Activities.CategoryActivity;
import com.ellara.onlinemarathisms.Activities.FullMessageActivity;
import com.ellara.onlinemarathisms.Activities.MainActivity;
import com.ellara.onlinemarathisms.AppTest;
import com.ellara.onlinemarathisms.Support.ShareMeDatabase;
import com.ellara.onlinemarathisms.model.CategoryStrings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MessageAdapterTest extends AppTest {

    static View firstCard(RecyclerView list) throws InterruptedException {
        // If no holder is bound within waitFor's 200 rounds, the lookup on the next line returns
        // null and the call throws.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    static int iconRes(View card) {
        // The shadow drawable records the resource id it was loaded from, so the icon can be
        // compared with R.drawable values.
        return shadowOf(((ImageView) card.findViewById(R.id.likeMessageButton2)).getDrawable()).getCreatedFromResId();
    }

    // A text card on tab 0: card click, like toggle with its icon, copy, share, WhatsApp.
    @Test
    public void textCardActionsOnLiveFeed() throws Exception {
        // A static field read by the feed, so it is set before the activity starts; it keeps its
        // value for later tests.
        ApplicationLoader.selectedCategoryId = 0;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.homeRyclerView);
        View card = firstCard(list);
        String title = ((TextView) card.findViewById(R.id.messageTextView)).getText().toString();

        card.performClick();
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullMessageActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(title, full.getStringExtra("msg"));
        // The message id passed to the full-message screen is used to look up the like row; 0 is
        // the default when the extra is missing.
        long id = full.getLongExtra("msgid", 0);

        ShareMeDatabase db = ShareMeDatabase.getInstance();
        // The database outlives a test, so the starting like state is read rather than assumed;
        // findLikeId returning 0 counts as not liked.
        boolean liked = db.findLikeId(id) != 0;
        // Two clicks flip the state twice, so the test ends with the like state it started with.
        for (int i = 0; i < 2; i++) {
            card.findViewById(R.id.likeMessageButton).performClick();
            // The condition already holds, so this only runs the main looper once.
            waitFor(() -> true);
            liked = !liked;
            assertEquals(liked, db.findLikeId(id) != 0);
            // The card is looked up again so the icon is read from the holder bound now, not from
            // an earlier view.
            card = firstCard(list);
            assertEquals(liked ? R.drawable.liked_msg : R.drawable.like_icon, iconRes(card));
        }

        card.findViewById(R.id.copyMessageButton).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text card's copy footer differs from the status list's, so it is checked here on its
        // own.
        assertEquals(title + "\n \n मराठी स्टेट्स  - https://app.example/get", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        card.findViewById(R.id.shareMessageButton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(title));

        // Cleared so the null check below covers only the WhatsApp click.
        shadowOf(activity).clearNextStartedActivities();
        card.findViewById(R.id.whatsMessageButton).performClick();
        // With WhatsApp not installed, the click shows a toast and starts nothing.
        assertEquals("Whats App not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        installWhatsApp();
        card.findViewById(R.id.whatsMessageButton).performClick();
        Intent whatsApp = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getComponent().getPackageName());
        assertTrue(whatsApp.getStringExtra(Intent.EXTRA_TEXT).startsWith(title));
    }

    // An image card (sub-category 2 starts with one): share asks for the storage permission,
    // then shares and sends the image through MediaStore.
    @Test
    public void imageCardSharesThroughMediaStore() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class).putExtra("CategoryId", 2);
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, start).setup().get();
        View card = firstCard(activity.findViewById(R.id.categoryRyclerView));

        card.findViewById(R.id.shareMessageButton).performClick();
        // Without the permission, share shows a toast and starts something other than a chooser,
        // so no sharing happens.
        assertEquals("Please give requred permission", ShadowToast.getTextOfLatestToast());
        assertNotEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        card.findViewById(R.id.shareMessageButton).performClick();
        // After the grant the chooser's wrapped intent sends the image as image/jpeg through a
        // content Uri.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        installWhatsApp();
        card.findViewById(R.id.whatsMessageButton).performClick();
        Intent whatsApp = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getComponent().getPackageName());
        assertNotNull(whatsApp.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    // The hashtag title: categories 2 to 18 have their own, anything else falls back to jokes.
    @Test
    public void hashtagTitleFallsBackToJokes() {
        // -1, 0, 1 and 19 all fall back to the jokes title; 2 and 18 are checked as the ends of
        // the range that has its own titles.
        for (int category : new int[]{-1, 0, 1, 19})
            assertEquals(R.string.jokes, CategoryStrings.getTitleResId(category));
        assertEquals(R.string.love, CategoryStrings.getTitleResId(2));
        assertEquals(R.string.bhakti, CategoryStrings.getTitleResId(18));
    }
}
