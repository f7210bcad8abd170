/*
 * Lays out a single ad view: the first child is centred in this group, and when there is no
 * visible child the group sizes itself from the configured ad size. The listener, size and unit id
 * accessors forward to the field a, and setAdSize wraps its one size in a one-element array. Only
 * child 0 is measured or placed.
 */
package com.google.android.gms.ads.c;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.arn;
import com.google.android.gms.internal.bfo;
import com.google.android.gms.internal.jn;

@bfo
public final class b extends ViewGroup {
    private arn a;

    protected b() {
        super(null);
    }

    public final AdListener getAdListener() {
        return a.b();
    }

    public final AdSize getAdSize() {
        return a.c();
    }

    public final String getAdUnitId() {
        return a.e();
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        View childAt = getChildAt(0);
        // A gone child is not placed. Child coordinates are relative
        // to this view, so the offset is (own width - child width) / 2. For example, a width of
        // 320 and a child of 300 gives a left edge of 10.
        if (childAt != null && childAt.getVisibility() != View.GONE) {
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            l = ((r - l) - measuredWidth) / 2;
            // The vertical offset follows the same rule; a child taller than this view gets a
            // negative top and overflows evenly above and below.
            t = ((b - t) - measuredHeight) / 2;
            childAt.layout(l, t, l + measuredWidth, t + measuredHeight);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int width;
        View childAt = getChildAt(0);
        // With no child, or a gone one, the ad size in pixels for this context sets the desired
        // size.
        if (childAt == null || childAt.getVisibility() == View.GONE) {
            AdSize adSize;
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                jn.b("Unable to retrieve ad size.", e);
                adSize = null;
            }
            if (adSize != null) {
                Context context = getContext();
                width = adSize.getWidthInPixels(context);
                height = adSize.getHeightInPixels(context);
            } else {
                width = 0;
            }
        } else {
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            width = childAt.getMeasuredWidth();
            height = childAt.getMeasuredHeight();
        }
        height = Math.max(height, getSuggestedMinimumHeight());
        // resolveSize keeps the desired size within the parent's spec: a 320-pixel width becomes
        // 300 under an AT_MOST 300 spec and 400 under EXACTLY 400.
        setMeasuredDimension(View.resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec), View.resolveSize(height, heightMeasureSpec));
    }

    public final void setAdListener(AdListener adListener) {
        a.a(adListener);
    }

    public final void setAdSize(AdSize adSize) {
        a.a(new AdSize[]{adSize});
    }

    public final void setAdUnitId(String adUnitId) {
        a.a(adUnitId);
    }
}
