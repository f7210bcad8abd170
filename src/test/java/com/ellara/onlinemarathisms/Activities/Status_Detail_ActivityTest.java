/*
 * Tests the status list screen, which is opened with a CATEGORY_ID extra and lists the pieces of a
 * bundled text asset split on ";;;". The open helper builds and starts the activity for one id.
 * Each test compares the row count and the row text with the raw asset, read through
 * DetailActivityTest.asset. The first test also checks the title counter and the copy, share and
 * WhatsApp buttons of a row; it calls installWhatsApp first so the WhatsApp intent can resolve.
 */
package com.ellara.onlinemarathisms.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

public class Status_Detail_ActivityTest extends AppTest {

    /**
     * Suffix added to a row's text by copy, share and WhatsApp: a space, two newline and space
     * pairs, then the app's name and link.
     */
    private static final String FOOTER = " \n \n मराठी स्टेट्स  - https://goo.gl/rDIYc0";

    // The category's statuses as rows with the counter in the title; a row's copy, share and WhatsApp.
    @Test
    public void listsTheCategorysStatusesWithRowButtons() throws Exception {
        installWhatsApp();
        Status_Detail_Activity activity = open(7);
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        // String.split drops trailing empty strings, so a separator at the very end adds no row:
        // "a;;;b;;;" gives 2.
        String raw = DetailActivityTest.asset("friendship.txt");
        int count = list.getAdapter().getItemCount();
        assertEquals(raw.split(";;;").length, count);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        String text = ((TextView) row.findViewById(R.id.messageTextview)).getText().toString();
        // Only containment is checked, so the test does not tie row 0 to any particular piece of
        // the asset.
        assertTrue(raw.contains(text));
        // getChildCount counts the rows laid out on screen, not the adapter's items, so the title
        // reads as shown/total, for example " - 6/40" after the category name.
        int shown = list.getChildCount();
        assertTrue(shown > 0);
        assertEquals(activity.getString(R.string.nav_item_friends) + " - " + shown + "/" + count,
                activity.getSupportActionBar().getTitle());

        row.findViewById(R.id.copyButton).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts text plus FOOTER on the clipboard, but the toast shows the text alone.
        assertEquals(text + FOOTER, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text + FOOTER, shared.getStringExtra(Intent.EXTRA_TEXT));
        row.findViewById(R.id.whatsAppButton).performClick();
        Intent whatsApp = shadowOf(activity).getNextStartedActivity();
        // The WhatsApp intent is explicit to the com.whatsapp package and carries the same text as
        // share.
        assertEquals("com.whatsapp", whatsApp.getComponent().getPackageName());
        assertEquals(text + FOOTER, whatsApp.getStringExtra(Intent.EXTRA_TEXT));
    }

    // Each plain category reads its own asset under its title; an unlisted id reads others.txt.
    @Test
    public void categoriesReadTheirAssets() throws IOException {
        // Each entry gives the category id, the asset's base name and the title string; ids 15 and
        // 8 both expect others.txt and the others title.
        Object[][] categories = {{0, "love", R.string.nav_item_love}, {5, "life", R.string.nav_item_life},
                {6, "motivational", R.string.nav_item_motivate}, {7, "friendship", R.string.nav_item_friends},
                {9, "jokes", R.string.nav_item_jokes}, {11, "athavan", R.string.nav_item_athavan},
                {12, "swarajya_status", R.string.nav_item_raje}, {13, "memarathi_status", R.string.nav_item_memarathi},
                {15, "others", R.string.nav_item_others}, {8, "others", R.string.nav_item_others}};
        for (Object[] category : categories) {
            Status_Detail_Activity activity = open((int) category[0]);
            String raw = DetailActivityTest.asset(category[1] + ".txt");
            RecyclerView list = activity.findViewById(R.id.my_recycler_view);
            assertEquals(raw.split(";;;").length, list.getAdapter().getItemCount());
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // A holder is created and bound for every position, so rows that are not on screen
                // are checked too.
                RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
                list.getAdapter().bindViewHolder(holder, i);
                assertTrue(raw.contains(((TextView) holder.itemView.findViewById(R.id.messageTextview)).getText()));
            }
            // Only the prefix is compared, because the counter after " - " depends on how many
            // rows fit on screen.
            assertTrue(activity.getSupportActionBar().getTitle().toString()
                    .startsWith(activity.getString((int) category[2]) + " - "));
        }
    }

    private static Status_Detail_Activity open(int category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Status_Detail_Activity.class)
                .putExtra("CATEGORY_ID", category);
        // setup() runs through resume, so the list is laid out and the title set before the test
        // reads them.
        return Robolectric.buildActivity(Status_Detail_Activity.class, intent).setup().get();
    }
}
