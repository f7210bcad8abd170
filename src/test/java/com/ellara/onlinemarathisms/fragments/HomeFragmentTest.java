/*
 * Verifies that each button on the status tab starts the expected activity with the expected
 * number extra. Two tables pair a view id with a value. The first table's buttons must open
 * Status_Detail_Activity with CATEGORY_ID, and the second's must open DetailActivity with
 * SELECTED_TYPE. A shared click helper performs each click and returns the Intent it started.
 */
package com.ellara.onlinemarathisms.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.Activities.DetailActivity;
import com.ellara.onlinemarathisms.Activities.MainActivity;
import com.ellara.onlinemarathisms.Activities.Status_Detail_Activity;
import com.ellara.onlinemarathisms.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeFragmentTest extends AppTest {

    // On the status tab each of the 28 buttons opens its screen with the number its case gives.
    @Test
    public void statusTabButtonsOpenTheirScreens() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.pager.setCurrentItem(3);
        // The tab's views exist only once the pager has built page 3, so nothing is looked up
        // until statusLove is found.
        waitFor(() -> activity.findViewById(R.id.statusLove) != null);
        // The values skip numbers (no 1 or 8 here, no 12 in the message table), so each button's
        // value is listed explicitly rather than derived from its place in the table.
        int[][] statuses = {{R.id.statusLove, 0}, {R.id.statusAttitude, 2}, {R.id.statusPuneri, 3},
                {R.id.statusSad, 4}, {R.id.statusLife, 5}, {R.id.statusInspire, 6}, {R.id.statusFriendship, 7},
                {R.id.statusVinodi, 9}, {R.id.statusTomane, 10}, {R.id.statusAthavan, 11},
                {R.id.statusSwaraj, 12}, {R.id.statusMeMarathi, 13}, {R.id.statusAaiBaba, 14},
                {R.id.statusOther, 15}};
        int[][] messages = {{R.id.msgchatakdarmasala, 1}, {R.id.msgnayaahivaha, 2}, {R.id.msgwhatsAppKatta, 3},
                {R.id.msgPremiYugalJokes, 4}, {R.id.msgSantaBanta, 5}, {R.id.msgchavatJokes, 6},
                {R.id.msgGurujiBandya, 7}, {R.id.msgDilDostiDuniyadari, 8}, {R.id.msgAdminKhechaKhechi, 9},
                {R.id.msgPuneriTomane, 10}, {R.id.msgmarathmoliCharoli, 11}, {R.id.msgOtherJokes, 13},
                {R.id.msgNavraBaykoJokes, 14}, {R.id.msgRajinikantJokes, 15}};
        for (int[] button : statuses) {
            Intent intent = click(activity, button[0]);
            assertEquals(Status_Detail_Activity.class.getName(), intent.getComponent().getClassName());
            // Every expected value is 0 or more, so the -1 default keeps a missing extra from
            // passing.
            assertEquals(button[1], intent.getIntExtra("CATEGORY_ID", -1));
        }
        for (int[] button : messages) {
            Intent intent = click(activity, button[0]);
            assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(button[1], intent.getIntExtra("SELECTED_TYPE", -1));
        }
    }

    private static Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the Intent it returns, so each assertion sees only its
        // own click's Intent. A click that starts nothing returns null, and the caller's
        // getComponent call then throws.
        return shadowOf(activity).getNextStartedActivity();
    }
}
