/*
 * Shows one category of text messages, read from a bundled asset file, as a swipeable pager with
 * banner and interstitial ads. onCreate picks the asset from the SELECTED_TYPE intent extra and
 * splits it into TextHolder items with loadMessages. It shuffles them and hands the same list to
 * MessagePagerAdapter, so a pager position indexes the messages list directly. The button handlers
 * read the current pager position to copy, share or send that message, or to move one page. A
 * page-change counter shared with the listener shows an interstitial on every tenth page change,
 * and the lifecycle callbacks forward pause, resume and destroy to the banner and
 * ApplicationLoader.
 */
package com.ellara.onlinemarathisms.Activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.adapters.MessagePagerAdapter;
import com.ellara.onlinemarathisms.model.TextHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DetailActivity extends AppCompatActivity {

    MessagePagerAdapter adapter;
    ViewPager pager;
    /**
     * Holds the shuffled messages in the same order the adapter shows them, so
     * pager.getCurrentItem() is a valid index into this list for every handler below.
     */
    List<TextHolder> messages;
    AdView adView;
    private int selectedType;
    private InterstitialAd interstitialAd;
    /**
     * Counts every page selection for the activity's lifetime and is never reset, so interstitials
     * fire on the 10th, 20th, 30th change and so on.
     */
    private int pageChangeCount = 0;
    /**
     * Indexed by the SELECTED_TYPE extra in onCreate; position n is the title for the category
     * whose asset the switch in onCreate picks for n.
     */
    private static String[] categoryTitles = new String[]{"जरा हटके", "चटकदार मसाला", "नया है वह", "व्हॉट्स अँप कट्टा", "प्रेमी युगल जोक्स", "संता बंता जोक्स", "चावट जोक्स", "गुरुजी - बंड्या जोक्स", "दिल दोस्ती दुनियादारी", "अँडमिन खेचा-खेची ", "पुणेरी टोमणे", "मराठमोळी चारोळी", "पटवेगिरी स्टेटस ", "इतर विनोद", "जोडी चे विनोद", "रजनी जोक्स", "फिल्मी जोक्स", " व्हायरल जोक्स"};
    /**
     * Overwritten in onCreate with the category title, then reused as the prefix of the per-page
     * title.
     */
    String categoryName = "मराठी मेसेज";

    /**
     * Reads the whole asset into memory, splits it into messages and returns only non-blank ones;
     * an asset that fails to open or read yields an empty list, because items are added only after
     * reading ends.
     */
    private List<TextHolder> loadMessages(String assetName) {

        List<TextHolder> holders = new ArrayList<>();

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            InputStream inputStream = getAssets().open(assetName);

            // Reads one byte at a time until read() returns -1 at end of stream; the bytes become
            // a String through the platform default charset.
            int readByte = inputStream.read();

            while (readByte != -1) {
                outputStream.write(readByte);
                readByte = inputStream.read();
            }

            inputStream.close();

            String[] assetContent;

            // The separator is chosen per file: ":::" if it appears anywhere, otherwise ";;;". For
            // "a ::: b ::: " the split gives "a ", " b " and " ", which trim to "a", "b" and an
            // empty string.
            if (outputStream.toString().contains(":::")) {
                assetContent = outputStream.toString().split(":::");
            } else {
                assetContent = outputStream.toString().split(";;;");
            }

            for (int i = 0; i < assetContent.length; i++) {
                TextHolder holder = new TextHolder();
                holder.setText(assetContent[i].trim());
                // Drops pieces that are empty after trimming, such as text after a final separator
                // or between doubled separators.
                if (holder.getText().length() > 0) {
                    holders.add(holder);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return holders;
    }

    /**
     * Shows the interstitial only once one has finished loading; otherwise it starts a load so a
     * later trigger may find one ready.
     */
    private void showInterstitialAd() {
        try {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                loadInterstitialAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the request while a load is running or an ad is already loaded, so repeated triggers
     * never stack requests.
     */
    private void loadInterstitialAd() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Builds the interstitial with its unit id from resources; any exception during setup makes it
     * return null.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = null;
        try {
            interstitialAd = new InterstitialAd(this);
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
                    // Starts loading the next interstitial as soon as one is dismissed, so the
                    // next tenth page change can show it at once.
                    loadInterstitialAd();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            interstitialAd = null;
        }
        return interstitialAd;
    }

    /**
     * Returns the MD5 of the string's default-charset bytes as lowercase hex, or "" if the digest
     * algorithm is unavailable.
     */
    public String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255; a byte of 0x0A gives "a",
                // padded to "0a", so the 16-byte digest always becomes 32 characters.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                if (h.length() < 2) {
                    hexString.append('0');
                }
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Moves one page back; on the first page (position 0) it does nothing.
     */
    public void backButtonClicked(View v) {

        int currentScreen = pager.getCurrentItem();

        if (currentScreen > 0) {
            pager.setCurrentItem(currentScreen - 1);
        }
    }

    /**
     * Copies the current message plus a trailing signature line to the clipboard; it differs from
     * the View overload only in the signature text.
     */
    public void copyButtonClicked() {
        try {
            int currentScreen = pager.getCurrentItem();
            // Works because the adapter was built from this same shuffled list, so pager position
            // and list index match.
            TextHolder currentMessage = messages.get(currentScreen);

            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("SMS-Status", currentMessage.getText() + " \n \n मराठी मेसेज - " + "app-link.example/messages");
            clipboard.setPrimaryClip(clip);
            Toast.makeText(DetailActivity.this, "Message copied", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point taking a View, like the other button handlers; it copies the current message
     * with the same signature that share and send append.
     */
    public void copyButtonClicked(View v) {
        try {
            int currentScreen = pager.getCurrentItem();
            TextHolder currentMessage = messages.get(currentScreen);

            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("SMS-Status", currentMessage.getText() + " \n \n लागिरं झालं जी  - " + "https://app-link.example/status");
            clipboard.setPrimaryClip(clip);
            Toast.makeText(DetailActivity.this, "Message copied", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances one page; ViewPager clamps the requested index to its last page.
     */
    public void nextButtonClicked(View v) {

        int currentScreen = pager.getCurrentItem();

        if (currentScreen < messages.size()) {
            pager.setCurrentItem(currentScreen + 1);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly on back instead of using the default handling.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // With no extra the first category (0) is used; the value indexes both categoryTitles
            // and the switch below.
            selectedType = getIntent().getIntExtra("SELECTED_TYPE", 0);
            categoryName = categoryTitles[selectedType];
            if (categoryName != null) {
                getSupportActionBar().setTitle(categoryName);
            } else {
                getSupportActionBar().setTitle(getString(R.string.app_name));
            }

            pager = (ViewPager) findViewById(R.id.pager);

            // Maps the category index to an asset file; the names don't follow the index one for
            // one (1 reads 3.txt, 2 reads 2.txt, 14 reads 16.txt), no case reads 15.txt, and 15
            // and every higher index read 17.txt.
            switch (selectedType) {
                case 0:
                    messages = loadMessages("1.txt");
                    break;
                case 1:
                    messages = loadMessages("3.txt");
                    break;
                case 2:
                    messages = loadMessages("2.txt");
                    break;
                case 3:
                    messages = loadMessages("4.txt");
                    break;
                case 4:
                    messages = loadMessages("5.txt");
                    break;
                case 5:
                    messages = loadMessages("6.txt");
                    break;
                case 6:
                    messages = loadMessages("7.txt");
                    break;
                case 7:
                    messages = loadMessages("8.txt");
                    break;
                case 8:
                    messages = loadMessages("9.txt");
                    break;
                case 9:
                    messages = loadMessages("10.txt");
                    break;
                case 10:
                    messages = loadMessages("11.txt");
                    break;
                case 11:
                    messages = loadMessages("12.txt");
                    break;
                case 12:
                    messages = loadMessages("13.txt");
                    break;
                case 13:
                    messages = loadMessages("14.txt");
                    break;
                case 14:
                    messages = loadMessages("16.txt");
                    break;
                case 15:
                    messages = loadMessages("17.txt");
                    break;
                default:
                    messages = loadMessages("17.txt");
                    break;
            }
            Log.e("C", "Message Count= " + messages.size());
            // Shuffling has to happen before the adapter is created, because the handlers assume
            // the adapter shows the list in its current order.
            Collections.shuffle(messages);
            adapter = new MessagePagerAdapter(DetailActivity.this, messages);
            pager.setAdapter(adapter);

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Counts every selection, including ones caused by the back and next buttons,
                    // not just swipes.
                    pageChangeCount = pageChangeCount + 1;
                    // show an interstitial every tenth page change
                    if (pageChangeCount % 10 == 0)
                        showInterstitialAd();
                    // The position i is shown counted from one: the first of 25 messages reads
                    // "name - 1/25".
                    String msgNumber = categoryName + " - " + (i + 1) + "/" + messages.size();
                    getSupportActionBar().setTitle(msgNumber);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            // Creating the interstitial must come before loadInterstitialAd, which uses the field
            // without a null check.
            interstitialAd = createInterstitialAd();
            loadInterstitialAd();

            // Logs the device's ANDROID_ID as uppercase MD5 hex.
            Log.i("device id=", md5(Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID)).toUpperCase());

            adView = (AdView) findViewById(R.id.adView);

            final AdRequest adRequest;
            adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {

                private void logMessage(String message) {
                }

                @Override
                public void onAdLoaded() {
                    logMessage("Ad loaded.");
                    // Reveals the banner only after an ad has loaded, in case the layout starts it
                    // hidden.
                    if (adView.getVisibility() == View.GONE) {
                        adView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    logMessage(String.format("Ad failed to load with error code %d.", errorCode));
                    // Retries with the same request after a failure, but only while
                    // ApplicationLoader reports a network connection, so an offline device does
                    // not keep retrying.
                    if (ApplicationLoader.isNetworkConnected()) {
                        adView.loadAd(adRequest);
                    }
                }

                @Override
                public void onAdOpened() {
                    logMessage("Ad opened.");
                }

                @Override
                public void onAdClosed() {
                    logMessage("Ad closed.");
                }

                @Override
                public void onAdLeftApplication() {
                    logMessage("Ad left application.");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // The null check covers an onCreate that threw before the banner view was found; the
        // banner is released before the superclass tears the activity down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        // Every menu item, including the toolbar's up arrow, closes the activity whatever its id.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner is paused together with the activity and resumed in onResume, each with the
        // same null guard as onDestroy.
        if (adView != null) {
            adView.pause();
        }
        // Tells ApplicationLoader that this activity is no longer in the foreground; onResume
        // reports the opposite.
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

    public void shareButtonClicked(View v) {
        try {
            int currentScreen = pager.getCurrentItem();
            TextHolder currentMessage = messages.get(currentScreen);

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // Shares the current message with the same signature as the View copy handler, through
            // a system chooser so the user picks the target app.
            String sendText = currentMessage.getText() + " \n \n लागिरं झालं जी  - " + "https://app-link.example/status";
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "SMS-Status");
            sendIntent.putExtra(Intent.EXTRA_TEXT, sendText);
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void whatsappButtonClicked(View v) {
        try {
            int currentScreen = pager.getCurrentItem();
            TextHolder currentMessage = messages.get(currentScreen);

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            String sendText = currentMessage.getText() + " \n \n लागिरं झालं जी  - " + "https://app-link.example/status";
            sendIntent.putExtra(Intent.EXTRA_TEXT, sendText);
            PackageManager pm = getApplicationContext().getPackageManager();
            // Lists every activity that can receive a plain-text ACTION_SEND, then looks for the
            // first one whose package name starts with the prefix below.
            List<ResolveInfo> activityList = pm.queryIntentActivities(sendIntent, 0);
            boolean isWhatsAppInstalled = false;
            for (ResolveInfo app : activityList) {
                if ((app.activityInfo.packageName).startsWith("com.whatsapp")) {
                    final ActivityInfo activity = app.activityInfo;
                    final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                    // Addressing the intent to the found component sends it straight to that app
                    // and skips the chooser; the flags start it in its own task and keep it out of
                    // history.
                    sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendIntent.setComponent(name);
                    isWhatsAppInstalled = true;
                    break;
                }
            }
            if (isWhatsAppInstalled) {
                startActivity(sendIntent);
            } else {
                // Shown when no installed activity matched the package prefix, so nothing is sent.
                Toast.makeText(DetailActivity.this, "Whats App not installed", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
