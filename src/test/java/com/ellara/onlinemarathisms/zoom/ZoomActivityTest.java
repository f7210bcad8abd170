package com.ellara.onlinemarathisms.zoom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.AppTest;
import com.ellara.onlinemarathisms.Activities.MainActivity;
import com.ellara.onlinemarathisms.images.ImageListFragment;
import com.theartofdev.fastimageloader.target.TargetImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import contentserver.ContentServer;

public class ZoomActivityTest extends AppTest {

    // A picture click on tab 2 opens ZoomActivity, whose TargetImageView gets that url and shows the picture
    // Glide loaded from the server.
    @Test
    public void pictureClickShowsItLarge() throws Exception {
        Fragment tab = openTab(2, ImageListFragment.class);
        MainActivity main = (MainActivity) tab.getActivity();
        RecyclerView list = tab.getView().findViewById(R.id.card_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        TargetImageView row = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pictureImageView);
        row.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ZoomActivity.class.getName(), open.getComponent().getClassName());

        ZoomActivity zoom = Robolectric.buildActivity(ZoomActivity.class, open).setup().get();
        TargetImageView large = zoom.findViewById(R.id.zoomImageView);
        assertEquals(ContentServer.start() + "media/square.png", large.getUrl());
        waitFor(() -> large.getDrawable() != null);
        // Glide's picture, at the "ImageSpec" size
        assertEquals(zoom.getResources().getDimensionPixelSize(R.dimen.imageWidth),
                ((BitmapDrawable) large.getDrawable()).getBitmap().getWidth());
    }
}
