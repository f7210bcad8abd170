/*
 * Tests that a picture row on the category image list holds back saving and sharing until the
 * storage permission is granted. One activity and one row go through three phases: denied,
 * rationale due, then granted. The phases share the shadow activity's started-activity queue, so
 * each phase removes the permission screen it caused before the next check. savedPictures counts
 * files in the public Pictures/MarathiStatus directory, and saving is judged by the change in that
 * count.
 */
package com.ellara.onlinemarathisms.Support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.AppTest;
import com.ellara.onlinemarathisms.Activities.CategoryImageList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class PermissionHelperTest extends AppTest {
    /**
     * The permission every request in this test must name, compared as a raw string.
     */
    private static final String STORAGE = "android.permission.READ_EXTERNAL_STORAGE";

    /**
     * File.list returns null when the directory does not yet exist, which counts as 0. Files stay
     * between runs, so tests compare against an earlier count rather than 0.
     */
    private static int savedPictures() {
        String[] names = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "MarathiStatus").list();
        return names == null ? 0 : names.length;
    }

    // A picture row's save and share ask for READ_EXTERNAL_STORAGE (request 123) and do nothing more until it
    // is granted (save says nothing); when a rationale is due, a dialog explains first and its OK asks. Once granted,
    // save writes the picture and share and WhatsApp send it through the app's FileProvider, readable by the receiver.
    @Test
    public void savingAndSharingWaitForStoragePermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CategoryImageList.class).putExtra("CategoryId", 2);
        CategoryImageList screen = Robolectric.buildActivity(CategoryImageList.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        RecyclerView list = screen.findViewById(R.id.card_recycler_view);
        // Rows arrive from a loader on another thread, so the test waits until at least one is
        // laid out.
        waitFor(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        int before = savedPictures();

        shadowOf(app).denyPermissions(STORAGE);
        row.findViewById(R.id.saveMessageButton).performClick();
        // The latest request records the permission names and the request code the screen passed.
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, asked.requestedPermissions);
        assertEquals(123, asked.requestCode);
        // While denied, save writes nothing and shows no "Photo saved" toast.
        assertEquals(before, savedPictures());
        assertNotEquals("Photo saved", ShadowToast.getTextOfLatestToast());
        shadow.getNextStartedActivity(); // the host's permission screen

        // With a rationale due, share must explain first rather than ask at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        row.findViewById(R.id.shareMessageButton).performClick();
        // No permission screen was started, which is only meaningful because the earlier one was
        // removed from the queue.
        assertNull(shadow.getNextStartedActivity());
        // The same request object means no new request has been made yet.
        assertSame(asked, shadow.getLastRequestedPermission());
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        ((AlertDialog) rationale).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog passes clicks on through its handler, so the looper must run before the
        // request appears.
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing OK makes a new request for the same permission.
        assertNotSame(asked, shadow.getLastRequestedPermission());
        assertArrayEquals(new String[]{STORAGE}, shadow.getLastRequestedPermission().requestedPermissions);
        // Removes the permission screen from the queue so the share check in the next phase reads
        // share's own intent.
        shadow.getNextStartedActivity();

        shadowOf(app).grantPermissions(STORAGE);
        row.findViewById(R.id.saveMessageButton).performClick();
        // Once granted, save writes exactly one file.
        assertEquals(before + 1, savedPictures());
        assertEquals("Photo saved", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.shareMessageButton).performClick();
        // Share here starts ACTION_SEND directly, without a chooser.
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
        // Opening the content Uri through the app's ContentResolver and decoding it as a Bitmap
        // shows that a receiver can read the picture.
        assertNotNull(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(picture)));
        row.findViewById(R.id.whatsMessageButton).performClick();
        Intent whatsApp = shadow.getNextStartedActivity();
        // The WhatsApp intent is limited to the com.whatsapp package with setPackage and carries
        // the same Uri.
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(picture, whatsApp.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
