/*
 * Decides when an interstitial ad is due by counting tab changes, and keeps one interstitial
 * loaded ahead of use. getInstance builds the single shared instance on its first call and starts
 * the first load; later calls return that instance and ignore their arguments. countTabChange only
 * reports that an ad is due, and showInterstitial is the separate call that shows it and loads the
 * next one.
 */
package net.gallatia.uklotto;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Counts tab changes for interstitial ads. The count starts at initCount; each time it reaches
 * interstitialCount an ad is due and the count starts again from zero. One ad is kept loaded.
 */
public class AdController {
    private static AdController instance;
    private final MyApp app;
    private int interstitialCount;
    private int count;
    private InterstitialAd interstitialAd;

    private AdController(MyApp app, int interstitialCount, int initCount) {
        this.app = app;
        this.interstitialCount = interstitialCount;
        this.count = initCount;
        loadAd();
    }

    public static AdController getInstance(MyApp app, int interstitialCount, int initCount) {
        if (instance == null) {
            instance = new AdController(app, interstitialCount, initCount);
        }
        return instance;
    }

    public void setInterstitialCount(int interstitialCount) {
        this.interstitialCount = interstitialCount;
    }

    public void setInitCount(int initCount) {
        this.count = initCount;
    }

    private void loadAd() {
        // The ad unit id is read from the preferences under the interstitial_id string, with
        // AdMob_interstitial_ID as the default.
        String adUnitId = app.getPrefs().getString(app.getString(R.string.interstitial_id), app.getString(R.string.AdMob_interstitial_ID));
        // The field is set only when the load callback delivers an ad, so it stays null until
        // then.
        InterstitialAd.load(app, adUnitId, new AdRequest.Builder().build(), ad -> interstitialAd = ad);
    }

    /**
     * Counts one tab change and tells whether an interstitial is due now.
     */
    public boolean countTabChange() {
        count++;
        // With interstitialCount 3 and initCount 1, calls give 2 (false), then 3 (true, reset to
        // 0), then 1, 2, 3 again; with interstitialCount of 1 or less every call returns true.
        if (count >= interstitialCount) {
            count = 0;
            return true;
        }
        return false;
    }

    /**
     * Shows the loaded interstitial, if any, and loads the next one.
     */
    public void showInterstitial(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            // Cleared before reloading so the same ad is never shown twice; with nothing loaded
            // the call does nothing.
            interstitialAd = null;
            loadAd();
        }
    }
}
