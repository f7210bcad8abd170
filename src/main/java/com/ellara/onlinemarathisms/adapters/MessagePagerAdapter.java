/*
 * Shows each TextHolder's text on its own ViewPager page, built from the pager_page layout.
 * instantiateItem inflates a page, sets its text, adds it to the pager and returns the view itself
 * as the page key. isViewFromObject and destroyItem cast that key back, so pager_page's root must
 * be a RelativeLayout.
 */
package com.ellara.onlinemarathisms.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.model.TextHolder;

import java.util.List;

public class MessagePagerAdapter extends PagerAdapter {

    Context context;
    LayoutInflater inflater;
    List<TextHolder> pages;

    public MessagePagerAdapter(Context context, List<TextHolder> pages) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check, which works because instantiateItem returns the page view as its own
        // key.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.pager_page, container, false);

        // Locate the TextView in the page layout
        TextView messageTextView = (TextView) itemView.findViewById(R.id.TextMsg);

        // Locate the ImageViews in the page layout
        ImageView backImageView = (ImageView) itemView.findViewById(R.id.backgroundImageView);
        // Only the text view is filled. Both image views keep what the layout defines.
        ImageView backImageView2 = (ImageView) itemView.findViewById(R.id.iconBackImageView);

        // Set the results into TextViews
        messageTextView.setText(pages.get(position).getText());

        // Add the page to the ViewPager
        ((ViewPager) container).addView(itemView);


        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

}
