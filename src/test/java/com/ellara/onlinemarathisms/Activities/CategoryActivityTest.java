package com.ellara.onlinemarathisms.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric tests of CategoryActivity against the content server. open starts the screen with
 * the given extras and returns once the list has bound its second row, so the first page has
 * arrived; list and title then read rows back. The first test covers the sub-category, category
 * and search lists and a card click, and the second follows the paging to its end.
 */
public class CategoryActivityTest extends AppTest {

    /**
     * setClass changes the intent it is given and returns it, so callers only supply the extras.
     */
    static CategoryActivity open(Intent extras) throws InterruptedException {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), CategoryActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.categoryRyclerView);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        return activity;
    }

    static RecyclerView list(CategoryActivity activity) {
        return activity.findViewById(R.id.categoryRyclerView);
    }

    static String title(RecyclerView list, int position) {
        // Each row shows its message text in userNameTextView.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.userNameTextView)).getText().toString();
    }

    // CategoryId (type 1, sub-category), smscategory (type 0, category) and a search by name
    // (type 3) each list their messages; a card click opens FullMessageActivity with that message.
    @Test
    public void listsEachKindAndOpensClickedMessage() throws Exception {
        // Sub-category 2 lists three messages.
        RecyclerView sub = list(open(new Intent().putExtra("CategoryId", 2)));
        assertEquals(3, sub.getAdapter().getItemCount());
        assertEquals("वाढदिवसाच्या लाख लाख शुभेच्छा!", title(sub, 1));

        // The name extra becomes the action bar title.
        CategoryActivity status = open(new Intent().putExtra("smscategory", 16).putExtra("name", "Status"));
        assertEquals("Status", status.getSupportActionBar().getTitle());
        assertEquals(3, list(status).getAdapter().getItemCount());
        assertEquals("आयुष्य एकदाच मिळते, ते आनंदाने जगा.", title(list(status), 1));

        // A search lists every message that contains the name, four here.
        CategoryActivity search = open(new Intent().putExtra("isSearch", true).putExtra("name", "शुभेच्छा"));
        RecyclerView found = list(search);
        assertEquals(4, found.getAdapter().getItemCount());
        assertEquals("दिवाळीच्या दिव्यांनी तुमचे घर उजळून निघो. शुभेच्छा!", title(found, 0));

        // The click sends the message's text, its id and the table it came from in the msg, msgid
        // and tablename extras.
        found.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent full = shadowOf(search).getNextStartedActivity();
        assertEquals(FullMessageActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("वाढदिवसाच्या लाख लाख शुभेच्छा!", full.getStringExtra("msg"));
        assertEquals(1027L, full.getLongExtra("msgid", 0));
        assertEquals("Messages", full.getStringExtra("tablename"));
    }

    // Scrolling down chains the next pages (from the last id) until an empty page ends them.
    @Test
    public void chainsNextPagesUntilTheEnd() throws Exception {
        // Sub-category 0 spans several pages.
        RecyclerView list = list(open(new Intent().putExtra("CategoryId", 0)));
        int seen;
        do {
            seen = list.getAdapter().getItemCount();
            // Scrolling over every row lets the screen see the end of the list and ask for the
            // next page.
            for (int i = 0; i < seen; i++) {
                list.scrollToPosition(i);
                waitFor(() -> true);
            }
            int before = seen;
            // Waits for the next page; when it adds nothing, the do-while condition fails and the
            // loop stops.
            waitFor(() -> list.getAdapter().getItemCount() > before);
        } while (list.getAdapter().getItemCount() > seen);
        // content.tsv holds 30 messages without a sub-category, the oldest is did 1002.
        assertEquals(30, seen);
        // Scrolling first makes the last row bound, so title can read it.
        list.scrollToPosition(29);
        waitFor(() -> true);
        assertEquals("खरी मैत्री म्हणजे न सांगता समजून घेणे.", title(list, 29));
    }
}
