/*
 * Checks through Robolectric that each category cell, once the grid is filled from the server,
 * starts CategoryActivity with the expected extras. The test opens the tab and waits until the
 * adapter reports nine items and nine child views exist. It then indexes the cells by their label
 * text, so each click targets a category by name rather than by grid position, and reads each
 * click back as the next Intent the activity started.
 */
package com.ellara.onlinemarathisms.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.AppTest;
import com.ellara.onlinemarathisms.Activities.CategoryActivity;
import com.ellara.onlinemarathisms.Activities.MainActivity;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class CategoryFragmentTest extends AppTest {

    // Tab 5 shows the server's five search categories and four sub-categories in a three-column grid; a click
    // opens CategoryActivity with isSearch, name and CategoryId (the sub_id).
    @Test
    public void trendingTabOpensCategories() throws Exception {
        Fragment tab = openTab(5, CategoryFragment.class);
        MainActivity main = (MainActivity) tab.getActivity();
        RecyclerView grid = tab.getView().findViewById(R.id.traindingRecyclerView);
        // Both counts must reach 9, because the adapter can report its items before the
        // RecyclerView has laid out the child views that the loop below reads.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 9 && grid.getChildCount() == 9);
        assertEquals(3, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        Map<String, View> cells = new HashMap<>();
        // Cells are keyed by label because the grid's order is not asserted; two cells with the
        // same label would leave only the later one in the map.
        for (int i = 0; i < grid.getChildCount(); i++)
            cells.put(((TextView) grid.getChildAt(i).findViewById(R.id.categoryText)).getText().toString(), grid.getChildAt(i));

        cells.get("सण").performClick();
        Intent sub = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), sub.getComponent().getClassName());
        // The default of true makes this fail when the extra is missing, not only when it is true.
        assertFalse(sub.getBooleanExtra("isSearch", true));
        assertEquals("सण", sub.getStringExtra("name"));
        // The default of -1 tells a missing CategoryId apart from the expected sub_id of 3.
        assertEquals(3, sub.getIntExtra("CategoryId", -1));

        cells.get("पाऊस").performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        // The default of false likewise fails the check if isSearch was never set.
        assertTrue(search.getBooleanExtra("isSearch", false));
        assertEquals("पाऊस", search.getStringExtra("name"));
    }
}
