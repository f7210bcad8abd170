/*
 * Maps a numeric category id to the string resource used as its title, using one switch in
 * getTitleResId.
 */
package com.ellara.onlinemarathisms.model;

import com.ellara.marathistatus.R;

public class CategoryStrings {
    public static int getTitleResId(int category) {
        // Jokes is the fallback, so id 1 and any value with no case (0, a negative number, or 19
        // and up) all get the jokes title; for example, getTitleResId(42) returns R.string.jokes.
        int title = R.string.jokes;
        switch (category) {
            case 2:
                title = R.string.love;
                break;
            case 3:
                title = R.string.shayari;
                break;
            case 4:
                title = R.string.friendship;
                break;
            case 5:
                title = R.string.inspire;
                break;
            case 6:
                title = R.string.happybirthday;
                break;
            case 7:
                title = R.string.goodwish;
                break;
            case 8:
                title = R.string.poem;
                break;
            case 9:
                title = R.string.marathitomane;
                break;
            case 10:
                title = R.string.quotes;
                break;
            case 11:
                title = R.string.strory;
                break;
            case 12:
                title = R.string.gk;
                break;
            case 13:
                title = R.string.festival;
                break;
            case 14:
                title = R.string.bollywood;
                break;
            // Ids 15 to 18 have no named constant in CategoryIds.
            case 15:
                title = R.string.others;
                break;
            case 16:
                title = R.string.status;
                break;

            case 17:
                title = R.string.cricket;
                break;
            case 18:
                title = R.string.bhakti;
                break;
        }
        return title;
    }
}
