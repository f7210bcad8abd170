package com.ellara.onlinemarathisms.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.AppTest;
import com.ellara.onlinemarathisms.Activities.MainActivity;

import org.junit.Test;

import java.time.Duration;

import contentserver.ContentServer;

public class ImageListFragmentTest extends AppTest {

    // Tab 2 lists the server's 24 pictures newest first, ten a page; the last row offers load-more from its id,
    // and the page past the end is empty and stops the paging.
    @Test
    public void pictureTabPagesByLastId() throws Exception {
        ImageListFragment tab = openTab(2, ImageListFragment.class);
        MainActivity main = (MainActivity) tab.getActivity();
        RecyclerView list = tab.getView().findViewById(R.id.card_recycler_view);
        Button more = tab.getView().findViewById(R.id.loadMoreButton);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        ImageAdapter.ImageViewHolder first = (ImageAdapter.ImageViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(ContentServer.start() + "media/square.png", first.image.getUrl());
        assertEquals(View.GONE, more.getVisibility());
        // the row shows the picture Glide loaded, at the "ImageSpec" size (the placeholder is smaller)
        int width = main.getResources().getDimensionPixelSize(R.dimen.imageWidth);
        waitFor(() -> ((BitmapDrawable) first.image.getDrawable()).getBitmap().getWidth() == width);
        assertEquals(width, ((BitmapDrawable) first.image.getDrawable()).getBitmap().getWidth());

        int[] pages = {20, 24, 24};
        for (int total : pages) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            assertEquals(View.VISIBLE, more.getVisibility());
            more.performClick();
            waitFor(() -> list.getAdapter().getItemCount() == total && more.getVisibility() == View.GONE);
            assertEquals(total, list.getAdapter().getItemCount());
        }
        assertTrue(tab.reachedEnd);
    }
}
