/*
 * Tests a round trip through the singleton ShareMeDatabase: a StatusItem is cached, read back,
 * then cleared. The item helper builds an item with every field derived from one id, and
 * assertSame compares field by field. Ids come from uniqueId because rows stay in the database
 * between tests.
 */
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
        // For a non-negative nanoTime the result lies in 100000000..199999999: 5123456789 %
        // 100000000 = 23456789, giving 123456789, well below the int maximum.
        return 100000000 + (int) (System.nanoTime() % 100000000);
    }

    static StatusItem item(int id) {
        StatusItem item = new StatusItem();
        item.setMessage("संदेश " + id);
        item.setUserId("11");
        item.setPostedBy("राहुल");
        item.setImageUrl("http://127.0.0.1/media/" + id + ".png");
        item.setType(2);
        item.setCategoryId(id);
        item.setId(id);
        // A 3 by 5 bitmap; only its height, 5, is checked after the read-back.
        item.setThumbnail(Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888));
        return item;
    }

    /**
     * Compares fields, not identity, despite the name it shares with JUnit's assertSame.
     */
    static void assertSame(StatusItem expected, Object row) {
        StatusItem actual = (StatusItem) row;
        assertEquals(expected.getMessage(), actual.getMessage());
        assertEquals(expected.getUserId(), actual.getUserId());
        assertEquals(expected.getPostedBy(), actual.getPostedBy());
        assertEquals(expected.getImageUrl(), actual.getImageUrl());
        assertEquals(expected.getType(), actual.getType());
        assertEquals(expected.getCategoryId(), actual.getCategoryId());
        assertEquals(expected.getId(), actual.getId());
        assertEquals(5, actual.getThumbnail().getHeight());
    }

    // A cached message reads back field by field; clearing by tag removes it.
    @Test
    public void cachesMessagesAndClearsByTag() {
        ShareMeDatabase db = ShareMeDatabase.getInstance();
        int id = uniqueId();
        StatusItem item = item(id);
        db.cacheMessage(item);
        assertSame(item, db.getMessage(id, "Messages"));

        // The same id is passed here; the item was cached with it as its category id, and after
        // clearing both lookups come back empty.
        db.clearCachedMessages(id);
        assertTrue(db.getCachedMessages(id).isEmpty());
        assertNull(db.getMessage(id, "Messages"));
    }
}
