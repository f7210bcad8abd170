// Stand-in for a Google Mobile Ads internal ad view delegate (not served here): keeps the listener, sizes and unit id ads/c/b.java sets and reads.
package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class arn {
    private AdListener adListener;
    private AdSize[] adSizes;
    private String adUnitId;

    public AdListener b() {
        return adListener;
    }

    public AdSize c() {
        return adSizes != null && adSizes.length > 0 ? adSizes[0] : null;
    }

    public String e() {
        return adUnitId;
    }

    public void a(AdListener listener) {
        adListener = listener;
    }

    public void a(AdSize[] sizes) {
        adSizes = sizes;
    }

    public void a(String unitId) {
        adUnitId = unitId;
    }
}
