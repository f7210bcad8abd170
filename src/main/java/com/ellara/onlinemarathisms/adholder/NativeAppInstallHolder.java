/*
 * Registers each child view of an inflated app-install ad row with the Mobile Ads view, so the SDK
 * knows which child shows which asset. The constructor casts the row's root view, so the layout it
 * gets must have a NativeAppInstallAdView at its root. VideoAdapter inflates ad_app_install for
 * view type 1 and later fills these same child views in bindAppInstallAd.
 */
package com.ellara.onlinemarathisms.adholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.ellara.marathistatus.R;

public class NativeAppInstallHolder extends RecyclerView.ViewHolder {
    public NativeAppInstallHolder(View itemView) {
        super(itemView);
        NativeAppInstallAdView adView = (NativeAppInstallAdView) itemView;
        adView.setMediaView((MediaView) adView.findViewById(R.id.appinstall_media));
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));
    }

}
