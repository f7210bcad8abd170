// Stand-in for Google Mobile Ads' AdLoader (not served here): loads no native ads and calls no listener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Every method and builder option here ignores its arguments; no ad is ever requested.
 */
public class AdLoader {
    private AdLoader() {
    }

    /**
     * Does nothing, unlike the real AdLoader, which requests ads and calls the registered
     * listeners.
     */
    public void loadAd(AdRequest request) {
    }

    public static class Builder {
        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
