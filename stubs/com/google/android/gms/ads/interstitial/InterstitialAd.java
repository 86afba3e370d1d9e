// Stand-in for the ad service's interstitial ad: no network. A load hands back an ad later on the
// main thread, as a network load would; showing one only counts it.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    public static int shownCount;

    /**
     * A Consumer replaces the real InterstitialAdLoadCallback, so no failure path exists.
     */
    public static void load(Context context, String adUnitId, AdRequest request, Consumer<InterstitialAd> onLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> onLoaded.accept(new InterstitialAd()));
    }

    public void show(Activity activity) {
        shownCount++;
    }
}
