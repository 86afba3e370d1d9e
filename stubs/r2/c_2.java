// Stand-in for the ad service's RewardedAd (r2.c_2). b(context, adUnitId, request, callback)
// loads: later on the main thread the callback's b(ad) gets a new ad (no network, never fails).
// c(callback) sets the full-screen callback; d(activity, listener) shows the ad: shownCount goes
// up and the callback hears e() (shown). The reward is granted only when a test calls
// completeViewing(): the listener gets the ad's reward item, then the callback hears b()
// (dismissed). dismissShown() closes it without a reward.
package r2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.OnUserEarnedRewardListener;

import z1.f_2;
import z1.k_2;

public class c_2 {
    /** Test hooks: how many rewarded ads were shown, and the one on screen. */
    public static int shownCount;
    public static c_2 shown;

    private final b_2 reward = new b_2("reward", 1);
    private k_2 callback;
    private OnUserEarnedRewardListener rewardListener;

    public static void b(Context context, String adUnitId, f_2 request, d_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new c_2()));
    }

    public void c(k_2 callback) {
        this.callback = callback;
    }

    public void d(Activity activity, OnUserEarnedRewardListener listener) {
        rewardListener = listener;
        shown = this;
        shownCount++;
        if (callback != null) callback.e();
    }

    /** Test hook: the user watches the shown ad to the end (reward), then closes it. */
    public static void completeViewing() {
        c_2 ad = shown;
        if (ad == null) return;
        ad.rewardListener.onUserEarnedReward(ad.reward);
        dismissShown();
    }

    /** Test hook: the user closes the shown ad (no reward unless completeViewing ran). */
    public static void dismissShown() {
        c_2 ad = shown;
        shown = null;
        if (ad != null && ad.callback != null) ad.callback.b();
    }
}
