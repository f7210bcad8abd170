/*
 * Exercises MessageLoader's JSON parsing and its request path directly, without driving any
 * screen. The loader helper builds a MessageLoader on a fresh Robolectric activity and points its
 * listener at the delivered list. Each delivery therefore appends one entry, and the tests index
 * that list by the order of their parse calls. A parse that delivers nothing leaves the list
 * unchanged. png builds a real 6-by-6 PNG so that thumbnail decoding can be checked by width.
 */
package com.ellara.onlinemarathisms.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Base64;

import com.ellara.onlinemarathisms.AppTest;
import com.ellara.onlinemarathisms.model.StatusItem;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import contentserver.ContentServer;

public class MessageLoaderTest extends AppTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
    final List<ArrayList<Object>> delivered = new ArrayList<>();

    MessageLoader loader(long startId, int id, int type, String keyword) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageLoader loader = new MessageLoader(activity, startId, id, type, keyword);
        loader.setListener(delivered::add);
        return loader;
    }

    static String png() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // Base64.DEFAULT inserts line breaks, which is why the caller strips newlines before
        // putting the string inside a JSON value.
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    // Error other than 0: nothing; empty data: empty list; fields kept; sub-category tag id + 100.
    @Test
    public void parsesMessagePages() throws Exception {
        // The message is padded with spaces and ends in a newline so the test can check that the
        // stored message is trimmed.
        String text = "{\"did\":77,\"cid\":1,\"text_msg\":\"  नमस्कार \\n\",\"tid\":4,\"postby\":\"राहुल\",\"uid\":\"11\"}";
        String image = "{\"did\":76,\"cid\":2,\"image_msg\":\"http://127.0.0.1/media/a.png\",\"base\":\"" + png().replace("\n", "")
                + "\",\"tid\":4,\"postby\":\"स्नेहा\",\"uid\":\"12\"}";
        MessageLoader feed = loader(0, 4, 0, null);
        // With error 1 and non-empty data the listener is not called at all; empty data with error
        // 0, by contrast, delivers an empty list.
        feed.parseMessages(new JSONObject("{\"error\":1,\"data\":[" + text + "]}"));
        assertTrue(delivered.isEmpty());
        feed.parseMessages(new JSONObject("{\"error\":0,\"data\":[]}"));
        // The error answer added nothing, so index 0 holds the empty page.
        assertEquals(0, delivered.get(0).size());

        feed.parseMessages(new JSONObject("{\"error\":0,\"data\":[" + text + "," + image + "]}"));
        // Index 1 is the third parse call, the first one with items.
        StatusItem first = (StatusItem) delivered.get(1).get(0);
        assertEquals(77, first.getId());
        assertEquals(1, first.getType());
        assertEquals("नमस्कार", first.getMessage());
        // The category is 4, not the item's cid of 1.
        assertEquals(4, first.getCategoryId());
        StatusItem second = (StatusItem) delivered.get(1).get(1);
        // A text_msg item gets type 1 and an image_msg item gets type 2.
        assertEquals(2, second.getType());
        assertEquals("http://127.0.0.1/media/a.png", second.getImageUrl());
        assertEquals(6, second.getThumbnail().getWidth());

        // The same text item goes through a loader with id 3 and type 1, so its category becomes 3
        // + 100 = 103.
        loader(0, 3, 1, null).parseMessages(new JSONObject("{\"error\":0,\"data\":[" + text + "]}"));
        assertEquals(103, ((StatusItem) delivered.get(2).get(0)).getCategoryId());

        // a thumbnail that does not decode leaves the message without one (the host then decodes as a phone does)
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // The regex replaces only the base field's value, leaving the URL and other fields as they
        // were; index 3 is this fourth delivery.
        feed.parseMessages(new JSONObject("{\"error\":0,\"data\":[" + image.replaceAll("\"base\":\"[^\"]*\"", "\"base\":\"AAAA\"") + "]}"));
        assertNull(((StatusItem) delivered.get(3).get(0)).getThumbnail());
    }

    // Requests, by the loaders and by HttpClient, leave the platform's certificate and host name checks in place.
    @Test
    public void requestsKeepTlsChecks() {
        // The defaults are captured before any request is made, so assertSame can detect whether a
        // request replaced them.
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
        loader(0, 4, 0, null).doInBackground();
        new HttpClient().request(ContentServer.start() + "getSearchCatList", 1, new JSONObject());
        assertSame(verifier, HttpsURLConnection.getDefaultHostnameVerifier());
        assertSame(factory, HttpsURLConnection.getDefaultSSLSocketFactory());
    }

    // Search: an error delivers null (paging stops); texts are tagged id + 1000.
    @Test
    public void parsesSearchPages() throws Exception {
        MessageLoader search = loader(0, 5, 3, "मैत्री");
        // Unlike parseMessages, a search error delivers null rather than nothing, so
        // delivered.get(0) exists and holds null.
        search.parseTextMessages(new JSONObject("{\"error\":2}"));
        assertNull(delivered.get(0));
        search.parseTextMessages(new JSONObject("{\"error\":0,\"data\":[{\"msg\":\" मैत्री \",\"id\":9}]}"));
        StatusItem found = (StatusItem) delivered.get(1).get(0);
        assertEquals("मैत्री", found.getMessage());
        assertEquals(9, found.getId());
        assertEquals(1, found.getType());
        // The category is the loader's id 5 plus 1000, giving 1005; the id 9 comes from the item's
        // own id field.
        assertEquals(1005, found.getCategoryId());
    }
}
