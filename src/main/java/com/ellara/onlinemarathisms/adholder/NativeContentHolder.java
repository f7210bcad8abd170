/*
 * Does for content ads what NativeAppInstallHolder does for app-install ads. The row's root must
 * be a NativeContentAdView, and each child found by id is registered as the view for one asset.
 * VideoAdapter builds this holder for view type 2 and fills those views in bindContentAd.
 */
package com.ellara.onlinemarathisms.adholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.ellara.marathistatus.R;

public class NativeContentHolder extends RecyclerView.ViewHolder {
    public NativeContentHolder(View itemView) {
        super(itemView);
        NativeContentAdView adView = (NativeContentAdView) itemView;
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
    }

}
