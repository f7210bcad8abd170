package com.ellara.onlinemarathisms.Support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.ellara.onlinemarathisms.AppTest;
import com.ellara.onlinemarathisms.model.StatusItem;

import org.junit.Test;

import java.util.List;

public class ShareMeDatabaseTest extends AppTest {

    /** The database outlives a test. */
    static int uniqueId() {
        return 100000000 + (int) (System.nanoTime() % 100000000);
    }

    static StatusItem item(int id) {
        StatusItem item = new StatusItem();
        item.setTitle("संदेश " + id);
        item.setText("11");
        item.setUrl("राहुल");
        item.setImageUrl("http://127.0.0.1/media/" + id + ".png");
        item.setCategory(2);
        item.setLikes(id);
        item.setDate(id);
        item.setThumbnail(Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888));
        return item;
    }

    static void assertSame(StatusItem expected, Object row) {
        StatusItem actual = (StatusItem) row;
        assertEquals(expected.getTitle(), actual.getTitle());
        assertEquals(expected.getText(), actual.getText());
        assertEquals(expected.getUrl(), actual.getUrl());
        assertEquals(expected.getImageUrl(), actual.getImageUrl());
        assertEquals(expected.getCategory(), actual.getCategory());
        assertEquals(expected.getLikes(), actual.getLikes());
        assertEquals(expected.getDate(), actual.getDate());
        assertEquals(5, actual.getThumbnail().getHeight());
    }

    // Saved messages read back (newest first, by tag, by id); deleting by tag removes them.
    @Test
    public void savesMessagesAndReadsThemBack() {
        ShareMeDatabase db = ShareMeDatabase.getInstance();
        int id = uniqueId();
        StatusItem item = item(id);
        db.saveMessage(item);
        assertSame(item, db.getMessages().get(0));
        List<Object> byTag = db.getMessagesByTag(id);
        assertEquals(1, byTag.size());
        assertSame(item, byTag.get(0));
        assertSame(item, db.getMessage(id, "Messages"));

        db.deleteMessagesByTag(id);
        assertTrue(db.getMessagesByTag(id).isEmpty());
        assertNull(db.getMessage(id, "Messages"));
    }

    // toggleLike adds the LikeTable row (findLikeId gives its id), then removes it (0).
    @Test
    public void likeTogglesOnAndOff() {
        ShareMeDatabase db = ShareMeDatabase.getInstance();
        int id = uniqueId();
        StatusItem item = item(id);
        assertEquals(0, db.findLikeId(id));
        db.toggleLike(item);
        assertEquals(id, db.findLikeId(id));
        assertSame(item, db.getLikes().get(0));
        db.toggleLike(item);
        assertEquals(0, db.findLikeId(id));
        for (Object like : db.getLikes())
            assertTrue(((StatusItem) like).getDate() != id);
    }

    // The image cache answers by URL and skips rows saved without a bitmap.
    @Test
    public void cachesImagesByUrl() {
        ShareMeDatabase db = ShareMeDatabase.getInstance();
        String url = "http://127.0.0.1/media/cached" + uniqueId() + ".png";
        assertNull(db.getCachedImage(url));
        db.saveImage(null, url);
        assertNull(db.getCachedImage(url));
        db.saveImage(Bitmap.createBitmap(7, 9, Bitmap.Config.ARGB_8888), url);
        Bitmap cached = db.getCachedImage(url);
        assertEquals(7, cached.getWidth());
        assertEquals(9, cached.getHeight());
    }
}
