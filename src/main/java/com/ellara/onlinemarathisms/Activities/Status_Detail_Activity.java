/*
 * Shows one category of status texts in a vertical list chosen by the CATEGORY_ID intent extra.
 * onCreate maps the id to an asset file. Some files are read as plain text, others are copied to
 * external storage and AES-decrypted, and both are split on ";;;" into trimmed entries. The list
 * is shuffled and handed to StatusAdapter, which calls back into onPositionChanged to update the
 * title and, every 15th call, try an interstitial. A banner ad retries after failed loads while
 * the network is up, and the lifecycle methods pause, resume and destroy it.
 */
package com.ellara.onlinemarathisms.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.adapters.StatusAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Status_Detail_Activity extends AppCompatActivity implements StatusAdapter.PositionListener {
    private RecyclerView recyclerView;
    private int selectedType;
    private StatusAdapter statusAdapter;
    private ArrayList<String> statuses;
    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Overwritten in onCreate by the TITLE extra, which is null when the extra is absent.
     */
    String title = "मराठी स्टेट्स";
    /**
     * Set by every branch of the category switch in onCreate, and used as the prefix of the
     * subtitle in onPositionChanged.
     */
    String categoryTitle = null;
    int categoryId;
    /**
     * Counts position callbacks since creation; each multiple of 15 triggers showInterstitial.
     */
    int viewCount = 0;

    /**
     * Writes only bytesRead bytes per pass, so a final partial 1024-byte chunk is not padded.
     * Neither stream is closed here; the caller owns both.
     */
    private void copyStream(InputStream input, OutputStream output)
            throws IOException {
        int bytesRead = 0;
        byte[] buffer = new byte[1024];
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Derives a 128-bit AES key by seeding SHA1PRNG from the "Crypto" provider with the UTF-8
     * bytes of value and letting KeyGenerator draw from it. Decryption relies on the same seed
     * yielding the same key on every run. If that provider is not registered,
     * NoSuchProviderException is thrown.
     */
    public static byte[] generateAesKey(String value) throws UnsupportedEncodingException,
            NoSuchAlgorithmException, NoSuchProviderException {
        byte[] bytes = value.getBytes("UTF-8");
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr;
        sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        sr.setSeed(bytes);
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        byte[] key = skey.getEncoded();
        return key;
    }

    /**
     * Cipher.getInstance("AES") uses the provider's default mode and padding. msg must be the
     * complete ciphertext, and a wrong key usually surfaces as BadPaddingException.
     */
    public static byte[] decryptAes(byte[] encodedKey, byte[] msg) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(encodedKey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        return cipher.doFinal(msg);
    }

    /**
     * Unlike loadAssetList, blank entries survive here. If decryptFile returns null, split throws;
     * the catch then returns the entries collected so far, which is an empty list.
     */
    private ArrayList<String> loadEncryptedList(String path) {
        ArrayList<String> items = new ArrayList<>();
        try {
            String listAsString = decryptFile(path);
            String[] tokens = listAsString.split(";;;");

            for (int i = 0; i < tokens.length; i++) {
                items.add(tokens[i].trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Copies the asset to a file, reads it in one buffer sized to the file length, decrypts it and
     * decodes the result with the platform default charset. Any failure is printed and yields
     * null.
     */
    private String decryptFile(String path) {
        String decrypted = null;
        try {
            File file = copyAssetToFile(path);
            FileInputStream fis = new FileInputStream(file);
            byte[] encryptedMessage = new byte[(int) file.length()];
            fis.read(encryptedMessage);

            // The key text comes from a string resource, so every install derives the same key.
            String password = getString(R.string.khadus);

            byte[] encodedKey = generateAesKey(password);
            byte[] messageAfterDecrypt = decryptAes(encodedKey, encryptedMessage);
            decrypted = new String(messageAfterDecrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    /**
     * Reads the asset one byte at a time, decodes it with the default charset and splits on ";;;".
     * Entries are trimmed and empty ones dropped: "a;;; ;;;b" becomes ["a", "b"]. Entries are
     * added only after the whole read succeeds, so an IOException returns an empty list.
     */
    private ArrayList<String> loadAssetList(String path) {
        ArrayList<String> items = new ArrayList<>();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            InputStream inputStream = getAssets().open(path);
            int i;
            i = inputStream.read();
            while (i != -1) {
                outputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();

            String listAsString = outputStream.toString();
            String[] tokens = listAsString.split(";;;");

            for (int x = 0; x < tokens.length; x++) {
                String temp = tokens[x].trim();
                if (temp.length() > 0)
                    items.add(temp);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return items;
    }

    /**
     * Always writes to the same readfile.txt in the app's external files directory, replacing the
     * previous copy. Returns null only if opening the asset fails; if a later step fails, it
     * returns the file path, possibly incomplete.
     */
    private File copyAssetToFile(String assetName) {
        InputStream in = null;
        OutputStream out = null;
        File file = null;
        try {
            in = getAssets().open(assetName);
            file = new File(getExternalFilesDir(null), "readfile.txt");
            out = new FileOutputStream(file);

            copyStream(in, out);
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + assetName, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
        }
        return file;
    }

    /**
     * Works like MainActivity's version but on this activity's own ad; when no ad is ready, it
     * only requests one.
     */
    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        else {
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {
        try{
            // Requests a new ad only when none is loading or loaded; any exception, including one
            // from a missing ad, is swallowed.
            if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                interstitialAd.loadAd(adRequest);
            }
        }catch (Exception e)
        {

        }

    }

    private InterstitialAd createInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        // Uses a different ad unit id resource from MainActivity.
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id_full_screen));
        interstitialAd.setAdListener(new AdListener() {

            @Override

            public void onAdLoaded() {

            }

            @Override

            public void onAdFailedToLoad(int errorCode) {

            }

            @Override

            public void onAdClosed() {
                // Reloads after each dismissal so the next 15th position change can show an ad
                // immediately.
                Status_Detail_Activity.this.loadInterstitialAd();
            }
        });

        return interstitialAd;
    }

    @Override
    public void onPositionChanged(int index) {
        // Example: category title "X", index 3 and 120 statuses give "X - 3/120".
        String subtitle = categoryTitle + " - " + index + "/" + statuses.size();
        getSupportActionBar().setTitle(subtitle);
        viewCount++;
        // Fires on the 15th, 30th, … call. If no ad is loaded then, showInterstitial only starts a
        // load and that milestone passes without an ad.
        if(viewCount % 15 ==0)
        {
            showInterstitial();
        }
    }

    @Override
    public void onBackPressed() {
        // Just finishes this activity, returning to the one that started it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status__detail_);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Missing extras default to 0 for SELECTED_TYPE and CATEGORY_ID, 1 for TABINDEX, and null
        // for TITLE.
        selectedType = getIntent().getIntExtra("SELECTED_TYPE", 0);
        title = getIntent().getStringExtra("TITLE");
        int tabIndex = getIntent().getIntExtra("TABINDEX", 1);

        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        categoryTitle = getString(R.string.app_name);
        categoryId = getIntent().getIntExtra("CATEGORY_ID", 0);
        // Ids 1 and 8, and any id above 15 or below 0, fall to the default and load others.txt.
        // Categories 2, 3, 4, 10 and 14 are decrypted; the rest are read as plain text.
        switch (categoryId) {
            case 0: {
                statuses = loadAssetList("love.txt");
                categoryTitle = getString(R.string.nav_item_love);
                break;
            }
            case 2: {
                statuses = loadEncryptedList("attitude.txt");
                categoryTitle = getString(R.string.nav_item_attitude);
                break;
            }
            case 3: {
                statuses = loadEncryptedList("mix.txt");
                categoryTitle = getString(R.string.nav_item_bhanat);
                break;
            }
            case 4: {
                statuses = loadEncryptedList("sad.txt");
                categoryTitle = getString(R.string.nav_item_sad);
                break;
            }
            case 5: {
                statuses = loadAssetList("life.txt");
                categoryTitle = getString(R.string.nav_item_life);
                break;
            }
            case 6: {
                statuses = loadAssetList("motivational.txt");
                categoryTitle = getString(R.string.nav_item_motivate);
                break;
            }
            case 7: {
                statuses = loadAssetList("friendship.txt");
                categoryTitle = getString(R.string.nav_item_friends);
                break;
            }
            case 9: {
                statuses = loadAssetList("jokes.txt");
                categoryTitle = getString(R.string.nav_item_jokes);
                break;
            }
            case 10: {
                statuses = loadEncryptedList("tomane.txt");
                categoryTitle = getString(R.string.nav_item_tomane);
                break;
            }
            case 11: {
                statuses = loadAssetList("athavan.txt");
                categoryTitle = getString(R.string.nav_item_athavan);
                break;
            }
            case 12: {
                statuses = loadAssetList("swarajya_status.txt");
                categoryTitle = getString(R.string.nav_item_raje);
                break;
            }
            case 13: {
                statuses = loadAssetList("memarathi_status.txt");
                categoryTitle = getString(R.string.nav_item_memarathi);
                break;
            }
            case 14: {
                statuses = loadEncryptedList("parents.txt");
                categoryTitle = getString(R.string.nav_item_family);
                break;
            }
            case 15: {
                statuses = loadAssetList("others.txt");
                categoryTitle = getString(R.string.nav_item_others);
                break;
            }
            default: {

                statuses = loadAssetList("others.txt");
                categoryTitle = getString(R.string.nav_item_others);
            }
        }
        if (categoryTitle != null) {
            getSupportActionBar().setTitle(categoryTitle);
        } else {
            getSupportActionBar().setTitle(getString(R.string.app_name));
        }

        // The list is shuffled in place on every create, so the order differs on each visit.
        Collections.shuffle(statuses);
        // The activity is registered as position listener, so onPositionChanged receives the
        // adapter's position updates.
        statusAdapter = new StatusAdapter(statuses, this);
        statusAdapter.setPositionListener(this);
        recyclerView.setAdapter(statusAdapter);

        adView = (AdView) findViewById(R.id.adView);

            // The same request object is reused by the retry in onAdFailedToLoad.
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                log("Ad loaded.");
                // Makes the banner visible only once an ad has loaded, if it was GONE.
                if (Status_Detail_Activity.this.adView.getVisibility() == View.GONE)
                    Status_Detail_Activity.this.adView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdClosed() {
                log("Ad closed.");
            }

            @Override
            public void onAdOpened() {
                log("Ad opened.");
            }

            @Override
            public void onAdLeftApplication() {
                log("Ad left application.");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                String log = String.format("Ad failed to load with error code %d.", errorCode);
                log(log);
                // Retries only while a network is connected. Each failure starts another load, so
                // retries continue as long as loads keep failing and the network stays up.
                if(ApplicationLoader.isNetworkConnected()){ // when network is connected
                    Status_Detail_Activity.this.adView.loadAd(adRequest);
                }
            }

            // Does nothing, so all the listener's log messages are discarded.
            private void log(String message) {

            }
        });

        // Created after the banner; its first load is requested immediately.
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Any menu item, including the toolbar up button, closes this activity.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner while the activity is in the background and reports the pause to
        // ApplicationLoader, matching onResume.
        if (adView != null) {
            adView.pause();
        }
        ApplicationLoader.onActivityPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        ApplicationLoader.onActivityResumed();
    }
}
