// Stand-in for the ad service's AdListener.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * The real AdListener also has onAdClicked, onAdClosed, onAdOpened and onAdImpression.
     */
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
