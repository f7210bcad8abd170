package com.ellara.onlinemarathisms;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.ellara.onlinemarathisms.Activities.MainActivity;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/** Runs a test on Robolectric with the loaders pointed at the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startContentServer() {
        ContentServer.start();
    }

    /** Starts the launcher screen, moves its pager to the tab and returns that tab's fragment. */
    protected static <T extends Fragment> T openTab(int position, Class<T> type) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.pager.setCurrentItem(position);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName() + " is not on tab " + position);
    }

    /** Runs the main looper until the condition holds (the loaders answer on other threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
