/*
 * Walks from the home pager's Love DP button to the picture list and on to the zoom screen,
 * against the content server. The test checks each started intent, builds the next screen from it,
 * and follows the paging: ten pictures, one more, then an empty page that sets noMoreItems. The
 * last picture's url must come from the server's media path and reach ZoomActivity unchanged.
 */
package com.ellara.onlinemarathisms.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.AppTest;
import com.ellara.onlinemarathisms.zoom.ZoomActivity;
import com.theartofdev.fastimageloader.target.TargetImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import contentserver.ContentServer;

public class CategoryImageListTest extends AppTest {

    // The Love DP button opens category 2's pictures (11 on the server: a page of ten, then one, then an empty
    // page that ends the paging); a picture click opens ZoomActivity with its url.
    @Test
    public void dpButtonOpensCategoryPictures() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The DP buttons sit on pager page 1; idling the main looper runs the pending work that
        // shows that page.
        MainActivity.pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.dpLove).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryImageList.class.getName(), open.getComponent().getClassName());

        CategoryImageList screen = Robolectric.buildActivity(CategoryImageList.class, open).setup().get();
        assertEquals("Love", screen.getSupportActionBar().getTitle());
        RecyclerView list = screen.findViewById(R.id.card_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling near the end of the first ten asks for the next page, which brings the total
        // to 11.
        list.scrollToPosition(7);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Asks again; the empty reply ends the paging.
        list.scrollToPosition(8);
        waitFor(() -> screen.noMoreItems);
        assertTrue(screen.noMoreItems);
        assertEquals(11, list.getAdapter().getItemCount());

        list.scrollToPosition(10);
        // Gives the list time to bind row 10 so its holder exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        TargetImageView picture = list.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.pictureImageView);
        assertEquals(ContentServer.start() + "media/square.png", picture.getUrl());
        picture.performClick();
        Intent zoom = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZoomActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(picture.getUrl(), zoom.getStringExtra("url"));
    }
}
