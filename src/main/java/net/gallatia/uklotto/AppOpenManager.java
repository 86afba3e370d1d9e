/*
 * Loads and shows one app-open ad. The constructor registers this object for the application's
 * activity callbacks, which track the activity an ad is shown over, and for process lifecycle
 * events, whose onStart tries to show an ad each time the app reaches the foreground. A loaded ad
 * counts as available for four hours. Showing sets a static flag. Dismissal clears the ad and the
 * flag and starts loading the next one, so show and load alternate.
 */
package net.gallatia.uklotto;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.Date;

import app.latest.AppState;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    private AppOpenAd appOpenAd = null;

    private Activity currentActivity;

    /**
     * Static, so it is shared by every instance. It becomes true only once the ad is actually on
     * screen, which stops a second onStart from showing it again during display.
     */
    private static boolean isShowingAd = false;

    private final MyApp application;

    private final SharedPreferences preferences;

    /**
     * Millisecond time of the last successful load. At 0 no ad has loaded yet, and isAdFresh would
     * also report stale, since now minus 0 is far past four hours.
     */
    private long loadTime = 0;
    private static final String TAG = AppOpenManager.class.getName();
    private static final boolean DEBUG = AppState.debugMode;

    /**
     * Both registrations happen here, so from the next foreground onward onStart drives showing
     * and loading without further calls.
     */
    public AppOpenManager(MyApp application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        this.preferences = application.getPrefs();

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Four hours is 14,400,000 ms. An ad loaded at t and checked at t + 3 h gives 10,800,000,
     * which is fresh. At t + 5 h it gives 18,000,000, which is stale.
     */
    private boolean isAdFresh() {
        long now = new Date().getTime();
        long oneHour = 1000L * 60 * 60;
        return (now - this.loadTime) < (oneHour * 4);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    // The app came to the foreground: show an ad if one is ready.
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);

        if (DEBUG) Log.d(TAG, "onStart");

        showAdIfAvailable();
    }

    public void loadAd() {
        // The ad unit ID is read from preferences under the key named by R.string.open_id. If
        // nothing is stored there, the R.string.AdMob_Open_ID resource is used.
        String aid = this.preferences.getString(
                this.application.getString(R.string.open_id),
                this.application.getString(R.string.AdMob_Open_ID)
        );

        // A fresh ad already in hand is kept. A missing or stale one is replaced by a new load.
        if (isAdAvailable()) {
            return;
        }

        if (DEBUG) Log.d(TAG, "fetchAd()");

        AppOpenAd.AppOpenAdLoadCallback loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        // Storing the ad and stamping the time together starts its four-hour
                        // availability window.
                        appOpenAd = ad;
                        loadTime = new Date().getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // A failure leaves any previous ad in place. Another load is attempted
                        // only on a later showAdIfAvailable or dismissal.
                        if (DEBUG) Log.d(TAG, "onAdFailedToLoad:" + loadAdError.getCode());
                    }
                };

        AdRequest request = createAdRequest();

        AppOpenAd.load(this.application, aid, request, loadCallback);
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && isAdFresh();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle bundle) { }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Clears the target when any activity is destroyed, not only the one being tracked.
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) { }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Started and resumed both update the target, so the most recently visible activity
        // receives the ad.
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, Bundle bundle) { }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) { }

    public void showAdIfAvailable() {
        // Two things are both required here: no ad may already be on screen, and a held ad must be
        // under four hours old.
        if (!isShowingAd && isAdAvailable()) {
            if (DEBUG) Log.d(TAG, "OpenAds: Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            isShowingAd = true;
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // Drops the ad once it is used, since it is shown only once, then
                            // reloads so the next foreground has one ready.
                            appOpenAd = null;
                            isShowingAd = false;
                            loadAd();
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
        } else {
            if (DEBUG) Log.d(TAG, "Can not show ad.");
            // This also runs while an ad is on screen. In that case loadAd returns at once,
            // because the ad being shown is still fresh.
            loadAd();
        }
    }
}
