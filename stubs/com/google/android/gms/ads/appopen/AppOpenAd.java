// Stand-in for the ad service's app-open ad. load(context, adUnitId, request, callback) loads:
// later on the main thread the callback's onAdLoaded(ad) gets a new ad (no network, never fails).
// show(activity) shows the ad: shownCount goes up and the full-screen callback hears that it
// showed. The ad stays shown until a test calls dismissShown(), which the callback hears as a
// dismissal.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd {
    /** Test hooks: how many app-open ads were shown, and the one on screen. */
    public static int shownCount;
    public static AppOpenAd shown;

    private FullScreenContentCallback callback;

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback loadCallback) {
        // Context, unit ID and request go unused here, while the real load requests from that
        // unit.
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new AppOpenAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        shown = this;
        shownCount++;
        if (callback != null) callback.onAdShowedFullScreenContent();
    }

    /** Test hook: the user closes the app-open ad on screen. */
    public static void dismissShown() {
        AppOpenAd ad = shown;
        shown = null;
        if (ad != null && ad.callback != null) ad.callback.onAdDismissedFullScreenContent();
    }
}
