/*
 * MainActivity hosts a six-page tab pager, a navigation drawer, an options menu and a full-screen
 * interstitial ad. Drawer items and the like actions all go through the page-0 HomeFragment2.
 * selectTab stores a category id in ApplicationLoader, asks that fragment to load it, then moves
 * the pager to page 0. For this to work, homeFragment must already have been set by the adapter's
 * getItem or instantiateItem. The interstitial sits in a static field, so the static
 * showInterstitial can reach it; each onCreate replaces it, and its close listener requests the
 * next ad. onCreate must run initTabs before setupDrawer, because the drawer toggle and title use
 * the toolbar that initTabs installs.
 */
package com.ellara.onlinemarathisms.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.Support.PermissionHelper;
import com.ellara.onlinemarathisms.fragments.CategoryFragment;
import com.ellara.onlinemarathisms.fragments.HomeFragment;
import com.ellara.onlinemarathisms.fragments.HomeFragment2;
import com.ellara.onlinemarathisms.fragments.MenuFragment;
import com.ellara.onlinemarathisms.images.ImageListFragment;
import com.ellara.onlinemarathisms.sliding.SlidingTabLayout;
import com.ellara.onlinemarathisms.video.VideoFragment;

public class MainActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Static and public, so code holding no MainActivity reference can read it; onCreate replaces
     * it through initTabs each time the activity is created.
     */
    public static ViewPager pager;
    Toolbar toolbar;
    MainActivity.SectionsPagerAdapter pagerAdapter;
    SlidingTabLayout tabLayout;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    int homeTabIndex = 0;
    int secondTabIndex = 1;
    /**
     * One title per pager page, read by getPageTitle; it must hold at least tabCount entries or
     * getPageTitle indexes past its end.
     */
    CharSequence[] tabTitles = {"लाईव्ह", "डीपी", "फोटो", "स्टेटस", "Video","ट्रेंडिंग"};
    /**
     * Returned by getCount as the page count; it has to match the length of tabTitles.
     */
    int tabCount = 6;
    private DrawerLayout drawerLayout;
    /**
     * Static so the static showInterstitial and loadInterstitialAd can use it; each onCreate
     * overwrites it with an ad bound to the new activity.
     */
    private static InterstitialAd interstitialAd;
    private HomeFragment2 homeFragment;
    /**
     * Shows the ad only if it has finished loading; otherwise it just requests one, so nothing is
     * shown on that call and a later call may show it.
     */
    public static void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            loadInterstitialAd();
        }
    }

    /**
     * Installs the toolbar as the support action bar before the pager and tabs are wired;
     * setupDrawer relies on both toolbar and getSupportActionBar being set by this point.
     */
    private void initTabs() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        pagerAdapter = new MainActivity.SectionsPagerAdapter(getSupportFragmentManager(), tabTitles, tabCount);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        tabLayout.setDistributeEvenly(true);
        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Every position gets the same indicator color.
                return getResources().getColor(R.color.tabsScrollColor);
            }
        });
        tabLayout.setViewPager(pager);


    }

    private void setupDrawer() {

        drawerLayout = (DrawerLayout) findViewById(R.id.main_activity_DrawerLayout);

        drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

        // The toggle links the drawer to the toolbar's home button; the string ids are its
        // accessibility descriptions for the open and closed states.
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_opened, R.string.navigation_drawer_closed) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Passing 0 instead of the real offset keeps the toggle icon drawn in its closed
                // state while the drawer slides, so it does not animate.
                super.onDrawerSlide(drawerView, 0);
            }
        };

        drawerLayout.setDrawerListener(drawerToggle);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // Aligns the toggle icon with the drawer's current open or closed state; it has to run
        // after the toggle is created and registered.
        drawerToggle.syncState();
        getSupportActionBar().setTitle(R.string.app_name);


        //Setting Navigation View Item Selected Listener to handle the item click of the navigation menu
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);


        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Each item maps to a category id for selectTab, not to a pager index. The ids
                // reach 18 while the pager has six pages, and selectTab always lands on page 0.
                // About, rate and other-apps open another screen and leave the title as the app
                // name.
                int id = item.getItemId();
                String title = getString(R.string.app_name);
                switch (id) {
                    case R.id.home: {
                        selectTab(0);
                        title = getString(R.string.home_tab);
                        break;
                    }
                    case R.id.joke: {
                        selectTab(1);
                        title = getString(R.string.jokes);
                        break;
                    }
                    case R.id.love: {
                        selectTab(2);
                        title = getString(R.string.love);
                        break;
                    }
                    case R.id.status: {
                        // Ids do not follow menu order; for example, status maps to category 16
                        // and birthday to 6.
                        selectTab(16);
                        title = getString(R.string.status);
                        break;
                    }
                    case R.id.aboutus: {
                        openAboutUs();
                        break;
                    }
                    case R.id.rateus: {
                        openRateApp();
                        break;
                    }
                    case R.id.birthday: {
                        selectTab(6);
                        title = getString(R.string.happybirthday);
                        break;
                    }
                    case R.id.friendship: {
                        selectTab(4);
                        title = getString(R.string.friendship);
                        break;
                    }
                    case R.id.inspire: {
                        selectTab(5);
                        title = getString(R.string.inspire);
                        break;
                    }
                    case R.id.suvichar: {
                        selectTab(10);
                        title = getString(R.string.quotes);
                        break;
                    }
                    case R.id.tomane: {
                        selectTab(9);
                        title = getString(R.string.marathitomane);
                        break;
                    }
                    case R.id.shubhechya: {
                        selectTab(7);
                        title = getString(R.string.goodwish);
                        break;
                    }
                    case R.id.kavita: {
                        selectTab(8);
                        title = getString(R.string.poem);
                        break;
                    }
                    case R.id.shayari: {
                        selectTab(3);
                        title = getString(R.string.shayari);
                        break;
                    }

                    case R.id.otherapp: {
                        openOtherApps();
                        break;
                    }
                    case R.id.gk: {
                        selectTab(12);
                        title = getString(R.string.gk);
                        break;
                    }
                    case R.id.bolywood: {
                        selectTab(14);
                        title = getString(R.string.bollywood);
                        break;
                    }
                    case R.id.cricket: {
                        selectTab(17);
                        title = getString(R.string.cricket);
                        break;
                    }
                    case R.id.bhakati: {
                        selectTab(18);
                        title = getString(R.string.bhakti);
                        break;
                    }
                    case R.id.san: {
                        selectTab(13);
                        title = getString(R.string.festival);
                        break;
                    }
                    case R.id.other: {
                        selectTab(15);
                        title = getString(R.string.others);
                        break;
                    }
                    default: {
                        // Unknown item ids fall back to category 0 with the home title.
                        selectTab(0);
                        title = getString(R.string.home_tab);
                        break;
                    }
                }
                ((TextView) findViewById(R.id.titleTextView)).setText(title);

                drawerLayout.closeDrawers(); //Closing drawer on item click
                // Returning true marks the event as handled, so the navigation view shows the
                // tapped item as selected.
                return true;
            }
        });


    }

    private void openOtherApps() {
        // Opens the store search through whatever app handles an ACTION_VIEW intent for the URI.
        startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=samplestudio&c=apps&hl=en")));

    }

    private void openAboutUs() {
        Intent intent = new Intent(this, AboutUs.class);
        startActivity(intent);
    }

    private void openRateApp() {
        startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.samplestudio.marathistatus")));

    }

    /**
     * An inner, non-static class, so getItem and instantiateItem can write the activity's
     * homeFragment field.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        CharSequence[] titles;
        int count;

        public SectionsPagerAdapter(FragmentManager fm, CharSequence[] titles, int count) {
            super(fm);
            this.titles = titles;
            this.count = count;
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            android.support.v4.app.Fragment fragment;
            // selectTab and the like action use homeFragment; instantiateItem keeps it set.
            if (position == 0) {
                homeFragment = new HomeFragment2();
                fragment = homeFragment;
            }
            else {
                if (position == 3) {
                    fragment = new HomeFragment();
                } else if (position == 1) {
                    fragment = new MenuFragment();
                } else if (position == 2) {
                    fragment = new ImageListFragment();
                } else if (position == 4) {
                    fragment = new VideoFragment();
                }
                else {
                    fragment = new CategoryFragment();
                }
            }

            return fragment;
        }

        /**
         * Also runs for the fragments the manager restores after the activity is recreated, where
         * getItem is not called, so homeFragment always holds page 0.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            if (position == 0)
                homeFragment = (HomeFragment2) fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Valid only for positions below count, which the pager guarantees through getCount.
            return titles[position];

        }
    }

    private static void loadInterstitialAd() {

        // Requests an ad only when none is loading or loaded. Repeated calls from showInterstitial
        // and onAdClosed therefore do not stack requests.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
        }
    }

    private InterstitialAd createInterstitialAd() {
        // Sets the static field and also returns it, so the assignment in onCreate stores the same
        // object.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.onlineFull));
        interstitialAd.setAdListener(new AdListener() {

            @Override

            public void onAdLoaded() {

            }

            @Override

            public void onAdFailedToLoad(int errorCode) {

            }

            @Override

            public void onAdClosed() {
                // Starts loading the next ad as soon as one is dismissed, so a later
                // showInterstitial can show it at once.
                MainActivity.loadInterstitialAd();
            }
        });

        return interstitialAd;
    }

    /**
     * categoryId is stored in ApplicationLoader.selectedCategoryId, passed to the home fragment,
     * and the pager then always moves to page 0. Exceptions are printed and ignored.
     */
    void selectTab(int categoryId) {
        try {
            ApplicationLoader.selectedCategoryId = categoryId;
            // If page 0 has not been created yet, homeFragment is null and this throws. The catch
            // swallows it after the category id has already been stored, and the pager does not
            // move.
            homeFragment.loadCategory(categoryId);
            pager.setCurrentItem(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The public View-parameter signature matches an onClick handler declared in a layout. It
     * shows saved messages on page 0 and sets the like title, and any exception is silently
     * ignored.
     */
    public void likeButtonDidClicked(View view) {
        try {
            homeFragment.loadSavedMessages();
            pager.setCurrentItem(0);
            ((TextView) findViewById(R.id.titleTextView)).setText(getString(R.string.like));
        } catch (Exception e) {

        }

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behavior with a confirmation dialog. It is not cancelable, so
        // the user has to pick one of its three buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("अँप्लीकेशन च्या बाहेर पडा?");
        builder.setMessage("")
                .setCancelable(false)
                .setPositiveButton("होय", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The task is first sent to the background, then the process is ended, so
                        // the app is closed rather than left in memory.
                        moveTaskToBack(true);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);
                    }
                })
                .setNeutralButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        openRateApp();
                    }
                })
                .setNegativeButton("नाही", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Closes the dialog and stays in the app.
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initTabs();
        setupDrawer();


        // the permission check result is not acted on here
        if (PermissionHelper.checkStoragePermission(this)) {
        }
        MobileAds.initialize(this,getString(R.string.admob_app_id));
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            case R.id.action_like: {
                pager.setCurrentItem(0);
                homeFragment.loadSavedMessages();
                break;
            }
            case R.id.action_shareAppLink: {
                shareButtonClicked();

                break;
            }
            case R.id.action_rateus: {
                openRateApp();
                break;
            }
            case R.id.action_aboutus: {
                openAboutUs();
                break;
            }
            case R.id.action_otherapp: {

                openOtherApps();

                break;
            }

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so ApplicationLoader is called each time this activity leaves and
        // returns to the foreground.
        ApplicationLoader.onActivityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApplicationLoader.onActivityResumed();
    }

    @Override
    protected void onUserLeaveHint() {

        // Only logs when the user leaves the activity, for example via the home button.
        Log.d("onUserLeaveHint", "Home button pressed");

        super.onUserLeaveHint();
    }

    public void shareButtonClicked() {
        // Sends a plain-text subject and body; createChooser makes the app picker appear every
        // time instead of using a remembered default.
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Marathi Status for you. please download app from \n https://play.google.com/store/apps/details?id=com.samplestudio.marathistatus";
        String shareSub = "Marathi Status";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
}
