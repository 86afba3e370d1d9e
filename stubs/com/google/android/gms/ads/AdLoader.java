// Stand-in for the ad service's AdLoader, built with AdLoader.Builder(context, adUnitId).
// loadAd(request) loads: later on the main thread a NativeAd reaches the listener, then the
// AdListener hears onAdLoaded().
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            NativeAd ad = new NativeAd();
            NativeAd.lastLoaded = ad;
            if (builder.listener != null) builder.listener.onNativeAdLoaded(ad);
            if (builder.adListener != null) builder.adListener.onAdLoaded();
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener listener;
        private AdListener adListener;

        /**
         * Context and unit ID are dropped here; the real builder keeps them, and its loader
         * requests from that unit and may call onAdFailedToLoad.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        // Native ad options (video start muted) change nothing without video.
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
