package com.ellara.onlinemarathisms.Support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.ellara.onlinemarathisms.AppTest;
import com.ellara.onlinemarathisms.model.StatusItem;

import org.junit.Test;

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

    // A saved message reads back field by field; deleting by tag removes it.
    @Test
    public void savesMessagesAndDeletesByTag() {
        ShareMeDatabase db = ShareMeDatabase.getInstance();
        int id = uniqueId();
        StatusItem item = item(id);
        db.saveMessage(item);
        assertSame(item, db.getMessage(id, "Messages"));

        db.deleteMessagesByTag(id);
        assertTrue(db.getMessagesByTag(id).isEmpty());
        assertNull(db.getMessage(id, "Messages"));
    }
}
