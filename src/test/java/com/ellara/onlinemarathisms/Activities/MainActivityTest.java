package com.ellara.onlinemarathisms.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.AppTest;
import com.ellara.onlinemarathisms.fragments.CategoryFragment;
import com.ellara.onlinemarathisms.fragments.HomeFragment;
import com.ellara.onlinemarathisms.fragments.HomeFragment2;
import com.ellara.onlinemarathisms.fragments.MenuFragment;
import com.ellara.onlinemarathisms.images.ImageListFragment;
import com.ellara.onlinemarathisms.sliding.SlidingTabLayout;
import com.ellara.onlinemarathisms.video.VideoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    // J1: the launcher screen has its toolbar, six titled tabs and each tab's fragment.
    @Test
    public void opensWithToolbarAndSixTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getSupportActionBar() != null);
        assertTrue(activity.findViewById(R.id.tool_bar) instanceof Toolbar);
        ViewPager pager = activity.findViewById(R.id.pager);
        String[] titles = {"लाईव्ह", "डीपी", "फोटो", "स्टेटस", "Video", "ट्रेंडिंग"};
        Class<?>[] pages = {HomeFragment2.class, MenuFragment.class, ImageListFragment.class,
                HomeFragment.class, VideoFragment.class, CategoryFragment.class};
        LinearLayout strip = (LinearLayout) ((SlidingTabLayout) activity.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(6, strip.getChildCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(titles[i], ((TextView) strip.getChildAt(i)).getText().toString());
            strip.getChildAt(i).performClick();
            assertEquals(i, pager.getCurrentItem());
            assertTrue(pages[i].isInstance(((MainActivity.SectionsPagerAdapter) pager.getAdapter()).getItem(i)));
        }
    }
}
