/*
 * Builds one centred text tab per adapter page inside a horizontal strip and keeps the marked tab
 * in step with the pager. setViewPager creates the tabs in page order, so a tab's child index
 * equals its page position; a tab click moves the pager, and the pager's page-selected callback
 * calls selectTab. selectTab stores the position that dispatchDraw reads, flags the matching tab
 * as selected and asks for a redraw. dispatchDraw then paints a 3dp bar under that tab in the
 * colorizer's colour.
 */
package com.ellara.onlinemarathisms.sliding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab strip over the pager: one text tab per page, titled from the adapter. A tab click
 * selects its page, and the selected page's tab is marked and underlined in the colorizer's
 * colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Asked only for the selected position, once per draw, so the bar's colour can differ from
     * page to page.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * Only child of the scroll view; holds one TextView per page, in adapter order.
     */
    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint();
    /**
     * Pixels per dp, used to scale the 16dp tab padding and the 3dp bar height.
     */
    private final float density;
    private boolean distributeEvenly;
    private TabColorizer tabColorizer;
    /**
     * Stays 0 until setViewPager or a page change sets it.
     */
    private int selectedPosition = 0;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the view's width, which the equal weights of
        // setDistributeEvenly need in order to fill it.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * With true, the tabs share the strip's width equally. Takes effect on the next setViewPager.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
        invalidate();
    }

    /**
     * Must run after the pager has its adapter, because the tabs are built from its titles.
     */
    public void setViewPager(final ViewPager viewPager) {
        // Clears the old tabs so that a second call rebuilds the strip instead of adding to it.
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // With density 2 this gives 32px of side padding and 16px above and below.
        int padding = (int) (16 * density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(position);
                }
            });
            LinearLayout.LayoutParams params = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabStrip.addView(tab, params);
        }
        // Keeps the mark right when the page changes by swipe as well as by tab click.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Marks the page that is showing at build time, since no page-selected event fires for it.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = tabStrip.getChildAt(selectedPosition);
        // There is no child when the strip is empty or the position is past the last tab; in that
        // case, or without a colorizer, no bar is drawn.
        if (tab == null || tabColorizer == null) {
            return;
        }
        indicatorPaint.setColor(tabColorizer.getIndicatorColor(selectedPosition));
        // Drawn after the children so it lies on top of them, spanning the tab's left to right
        // edge in the bottom 3dp of this view.
        canvas.drawRect(tab.getLeft(), getHeight() - 3 * density, tab.getRight(), getHeight(), indicatorPaint);
    }
}
