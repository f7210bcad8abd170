/*
 * Robolectric tests of FullMessageActivity against the content server and ShareMeDatabase. The
 * helpers build the screen from an intent carrying msgid, tablename Messages and position, read a
 * TextView's text, and read the resource id a shown drawable was made from. The tests cover a
 * message opened from the live feed with its like, share and send buttons; an image message
 * downloaded, cached and shown; and the asset fallback when no row has the id.
 */
package com.ellara.onlinemarathisms.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.AppTest;
import com.ellara.onlinemarathisms.Support.ShareMeDatabase;
import com.ellara.onlinemarathisms.adapters.MessageAdapterTest;
import com.ellara.onlinemarathisms.model.StatusItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import contentserver.ContentServer;

public class FullMessageActivityTest extends AppTest {

    static FullMessageActivity open(Intent intent) {
        return Robolectric.buildActivity(FullMessageActivity.class, intent).setup().get();
    }

    static Intent intent(long msgId, int position) {
        return new Intent(RuntimeEnvironment.getApplication(), FullMessageActivity.class)
                .putExtra("msgid", msgId).putExtra("tablename", "Messages").putExtra("position", position);
    }

    static String text(FullMessageActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Compares drawables by the resource id they were created from.
     */
    static int res(FullMessageActivity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    // A card click on the live feed opens the clicked message; like, share and WhatsApp act on it.
    @Test
    public void showsClickedMessageWithLikeShareAndWhatsApp() throws Exception {
        // Category 0 must be set before MainActivity is built so the home list shows the live
        // feed.
        ApplicationLoader.selectedCategoryId = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.homeRyclerView);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent click = shadowOf(main).getNextStartedActivity();
        String title = click.getStringExtra("msg");
        long id = click.getLongExtra("msgid", 0);

        FullMessageActivity full = open(click);
        assertEquals(title, text(full, R.id.messageTextView));
        assertEquals(View.GONE, full.findViewById(R.id.imagedownloadbutton).getVisibility());
        assertEquals("", text(full, R.id.hashTagTextView));
        assertEquals(R.drawable.bg2, res(full, R.id.backImageView));

        // The like may already exist from an earlier run, so the test checks a flip from whatever
        // state it starts in.
        boolean liked = ShareMeDatabase.getInstance().findLikeId(id) != 0;
        full.findViewById(R.id.likeMessageButton).performClick();
        assertEquals(!liked, ShareMeDatabase.getInstance().findLikeId(id) != 0);
        // A fresh screen built from the same intent shows the icon that matches the stored like.
        assertEquals(!liked ? R.drawable.liked_msg : R.drawable.like_icon, res(open(click), R.id.likeMessageButton2));

        full.findViewById(R.id.shareMessageButton).performClick();
        Intent send = shadowOf(full).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(title));

        installWhatsApp();
        full.findViewById(R.id.whatsMessageButton).performClick();
        Intent whatsApp = shadowOf(full).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getComponent().getPackageName());
        assertTrue(whatsApp.getStringExtra(Intent.EXTRA_TEXT).startsWith(title));
    }

    // An image message offers the download: fetched, cached in ImageDataTable and shown.
    @Test
    public void imageMessageDownloadsCachesAndShowsImage() throws Exception {
        // The nanoTime query makes a url with no earlier cached image.
        String url = ContentServer.start() + "media/square.png?" + System.nanoTime();
        StatusItem item = new StatusItem();
        item.setType(2);
        item.setImageUrl(url);
        // Gives an id from 2,000,000,000 to 2,999,999,999, based on the current time.
        item.setId(System.nanoTime() % 1000000000L + 2000000000L);
        // A 4x4 thumbnail; the 240-wide bitmaps checked later prove that the downloaded image
        // replaced it.
        item.setThumbnail(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ShareMeDatabase.getInstance().cacheMessage(item);

        FullMessageActivity full = open(intent(item.getId(), 3));
        // A type-2 message shows this download caption instead of text, and the message text view
        // is hidden.
        assertEquals("फोटो डाउनलोड करुन पहा", text(full, R.id.userNameTextView));
        assertEquals(View.GONE, full.findViewById(R.id.messageTextView).getVisibility());
        View download = full.findViewById(R.id.imagedownloadbutton);
        assertEquals(View.VISIBLE, download.getVisibility());
        assertEquals(full.getString(R.string.love), text(full, R.id.hashTagTextView));

        download.performClick();
        // The button hides once the download has finished.
        waitFor(() -> download.getVisibility() == View.GONE);
        assertEquals(View.GONE, download.getVisibility());
        Bitmap cached = ShareMeDatabase.getInstance().getCachedImage(url);
        assertNotNull(cached);
        assertEquals(240, cached.getWidth());
        ImageView shown = full.findViewById(R.id.backImageView);
        assertEquals(240, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    // No row for msgid: the asset 17.txt message at the position (the first one past the end);
    // a "msg" extra replaces the text and clears the hashtag.
    @Test
    public void fallsBackToAssetAtPositionAndMsgReplacesText() {
        // Id -7 has no row, so the text comes from 17.txt at position 2, with the jokes tag and
        // background bg3.
        FullMessageActivity third = open(intent(-7, 2));
        assertEquals("रजनीचा मोबाईल चार्ज करावा लागत नाही, तो स्वतःहून फुल होतो.", text(third, R.id.messageTextView));
        assertEquals(third.getString(R.string.jokes), text(third, R.id.hashTagTextView));
        assertEquals(R.drawable.bg3, res(third, R.id.backImageView));

        // A position far past the end still yields a message.
        FullMessageActivity pastEnd = open(intent(-7, 100000));
        assertEquals("रजनी घड्याळाकडे बघत नाही, घड्याळ रजनीकडे बघून वेळ ठरवतं.", text(pastEnd, R.id.messageTextView));

        // The msg extra's text replaces the asset text and leaves the hashtag empty.
        FullMessageActivity replaced = open(intent(-7, 2).putExtra("msg", "नवा संदेश"));
        assertEquals("नवा संदेश", text(replaced, R.id.messageTextView));
        assertEquals("", text(replaced, R.id.hashTagTextView));
    }
}
