/*
 * Robolectric tests of DetailActivity and Status_Detail_Activity, which read messages from assets.
 * open starts a DetailActivity or a subclass with SELECTED_TYPE, and asset reads one of the app's
 * asset files so the tests can compare against the raw text. The first test drives the pager
 * buttons and the interstitial counter, and the second maps each type to its file and checks the
 * shuffle. The third builds a zip of tiny assets and points the AssetsDetail and AssetsStatus
 * subclasses at it through the static assets field, to test how the pieces are split.
 */
package com.ellara.onlinemarathisms.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.AppTest;
import com.ellara.onlinemarathisms.model.TextHolder;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DetailActivityTest extends AppTest {

    /**
     * Holds the zip that the third test builds.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // The type's messages in a pager; next and back move it and set the counter title; copy, share and
    // WhatsApp send the shown message; every tenth page change tries an interstitial.
    @Test
    public void pagerShowsTheTypesMessagesWithItsButtons() throws Exception {
        installWhatsApp();
        DetailActivity activity = open(5);
        String name = "संता बंता जोक्स";
        assertEquals(name, activity.getSupportActionBar().getTitle());
        String raw = asset("6.txt");
        int count = activity.pager.getAdapter().getCount();
        // The pager has one page per ":::" piece of the file.
        assertEquals(raw.split(":::").length, count);
        TextView shown = activity.pager.getChildAt(0).findViewById(R.id.TextMsg);
        // The order is shuffled, so the shown text is compared with the activity's own first
        // message and is only checked to occur somewhere in the file.
        assertEquals(activity.messages.get(0).getText(), shown.getText().toString());
        assertTrue(raw.contains(shown.getText()));

        button(activity, R.string.btn_next).performClick();
        assertEquals(1, activity.pager.getCurrentItem());
        // The title is the type's name, then the 1-based page and the count.
        assertEquals(name + " - 2/" + count, activity.getSupportActionBar().getTitle());
        String current = activity.messages.get(1).getText();
        button(activity, R.string.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the message, then a space and a newline, then whatever the screen
        // appends.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(current + " \n"));
        button(activity, R.string.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith(current + " \n"));
        button(activity, R.string.btn_whatsapp).performClick();
        Intent whatsApp = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getComponent().getPackageName());
        assertTrue(whatsApp.getStringExtra(Intent.EXTRA_TEXT).startsWith(current + " \n"));

        button(activity, R.string.btn_back).performClick();
        assertEquals(0, activity.pager.getCurrentItem());
        assertEquals(name + " - 1/" + count, activity.getSupportActionBar().getTitle());

        // A one-element array, so the anonymous ad below can raise a counter the test can read.
        int[] shows = {0};
        // Reflection swaps the private interstitialAd for one that always reports loaded and
        // counts its show calls.
        Field field = DetailActivity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        field.set(activity, new InterstitialAd(activity) {
            @Override public boolean isLoaded() { return true; }
            @Override public void show() { shows[0]++; }
        });
        // The next and back clicks above were changes 1 and 2. Changes 3 to 10 alternate next
        // (odd) and back (even), so the pager swings between pages 0 and 1. The count is still 0
        // before each one and is 1 only after change 10.
        for (int change = 3; change <= 10; change++) {
            assertEquals(0, shows[0]);
            button(activity, change % 2 == 1 ? R.string.btn_next : R.string.btn_back).performClick();
        }
        assertEquals(1, shows[0]);
    }

    // Each type reads its own asset (1 and 2 swap 3.txt and 2.txt, 14 reads 16.txt, 15 and up 17.txt), shuffled.
    @Test
    public void typesReadTheirAssets() throws IOException {
        // Index is the type: type 1 reads 3.txt, type 2 reads 2.txt, type 14 reads files[14] = 16,
        // and types 15 and 16 both read 17.
        String[] files = {"1", "3", "2", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "16", "17", "17"};
        for (int type = 0; type < files.length; type++) {
            String raw = asset(files[type] + ".txt");
            List<TextHolder> messages = open(type).messages;
            assertEquals(raw.split(":::").length, messages.size());
            for (TextHolder message : messages) {
                assertTrue(files[type] + ": " + message.getText(), raw.contains(message.getText()));
            }
        }
        Set<String> orders = new HashSet<>();
        // Four openings of type 0 give at least two different orders only if the list is shuffled.
        for (int i = 0; i < 4; i++) {
            orders.add(texts(open(0).messages).toString());
        }
        assertTrue(orders.size() > 1);
    }

    // The readers: the pager splits on ":::" when the file has any, else on ";;;"; the status list splits on
    // ";;;" only; both trim and drop empty pieces.
    @Test
    public void assetReadersSplitAndDropEmptyPieces() throws IOException {
        File apk = folder.newFile("assets.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // Traced: 1.txt contains ":::", so it splits into "a;;;b\n", "  \n" and "c\n", trimmed
            // to a;;;b, an empty piece that is dropped, and c. 3.txt has no ":::", so ";;;" gives
            // d and e. The status list splits love.txt only on ";;;", giving f:::g, an empty piece
            // and h.
            String[][] files = {{"1.txt", "a;;;b\n:::  \n:::c\n"}, {"3.txt", "d\n;;; ;;;e"}, {"love.txt", "f:::g\n;;;\n;;;h"}};
            for (String[] file : files) {
                zip.putNextEntry(new ZipEntry("assets/" + file[0]));
                zip.write(file[1].getBytes(StandardCharsets.UTF_8));
            }
        }
        // A new AssetManager reading the zip, whose assets/ entries become its files; it must be
        // set before the subclasses below are started.
        assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // Type 0 reads 1.txt and type 1 reads 3.txt; sorting removes the shuffle from the
        // comparison.
        assertEquals(List.of("a;;;b", "c"), sorted(texts(open(AssetsDetail.class, 0).messages)));
        assertEquals(List.of("d", "e"), sorted(texts(open(AssetsDetail.class, 1).messages)));
        // CATEGORY_ID 0 makes the status screen read love.txt.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssetsStatus.class).putExtra("CATEGORY_ID", 0);
        RecyclerView list = Robolectric.buildActivity(AssetsStatus.class, intent).setup().get()
                .findViewById(R.id.my_recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row is created and bound by hand, so rows outside the laid-out area are read
            // too.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView.findViewById(R.id.messageTextview)).getText().toString());
        }
        assertEquals(List.of("f:::g", "h"), sorted(rows));
    }

    /** The test's assets, which the screens below read. */
    static AssetManager assets;

    /**
     * Starts like DetailActivity but reads the static assets field set by the test.
     */
    public static class AssetsDetail extends DetailActivity {
        @Override
        public AssetManager getAssets() {
            return assets;
        }
    }

    public static class AssetsStatus extends Status_Detail_Activity {
        @Override
        public AssetManager getAssets() {
            return assets;
        }
    }

    private static DetailActivity open(int type) {
        return open(DetailActivity.class, type);
    }

    private static <T extends DetailActivity> T open(Class<T> screen, int type) {
        // Gives the device a fixed ANDROID_ID before each launch.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("SELECTED_TYPE", type);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static List<String> sorted(List<String> texts) {
        Collections.sort(texts);
        return texts;
    }

    private static List<String> texts(List<TextHolder> messages) {
        List<String> texts = new ArrayList<>();
        for (TextHolder message : messages) {
            texts.add(message.getText());
        }
        return texts;
    }

    private static View button(DetailActivity activity, int label) {
        ArrayList<View> found = new ArrayList<>();
        // Takes the first view whose text equals the label; get(0) throws if the button is
        // missing.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(label), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    static String asset(String name) throws IOException {
        // Reads the app's own assets, not the test zip.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
