// Stand-in for the ad service's RewardedAd. load(context, adUnitId, request, callback) loads:
// later on the main thread the callback's onAdLoaded(ad) gets a new ad (no network, never fails).
// show(activity, listener) shows the ad: shownCount goes up and the full-screen callback hears
// that it showed. The reward is granted only when a test calls completeViewing(): the listener
// gets the ad's reward item, then the callback hears the dismissal. dismissShown() closes it
// without a reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    /** Test hooks: how many rewarded ads were shown, and the one on screen. */
    public static int shownCount;
    public static RewardedAd shown;

    /**
     * Every stub ad rewards type "reward" with amount 1; a real reward's type and amount come from
     * the ad unit's settings.
     */
    private final RewardItem reward = new RewardItem("reward", 1);
    private FullScreenContentCallback callback;
    private OnUserEarnedRewardListener rewardListener;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new RewardedAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        rewardListener = listener;
        shown = this;
        shownCount++;
        if (callback != null) callback.onAdShowedFullScreenContent();
    }

    /** Test hook: the user watches the shown ad to the end (reward), then closes it. */
    public static void completeViewing() {
        RewardedAd ad = shown;
        if (ad == null) return;
        ad.rewardListener.onUserEarnedReward(ad.reward);
        dismissShown();
    }

    /** Test hook: the user closes the shown ad (no reward unless completeViewing ran). */
    public static void dismissShown() {
        RewardedAd ad = shown;
        shown = null;
        if (ad != null && ad.callback != null) ad.callback.onAdDismissedFullScreenContent();
    }
}
