package app.latest;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import net.gallatia.uklotto.MyApp;
import net.gallatia.uklotto.R;

import r2.b_2;
import r2.c_2;
import r2.d_2;

import z1.a_2;
import z1.f_2;
import z1.k_2;
import z1.l_2;

/**
 * Keeps one rewarded ad at a time, preloading the next one after the current one finishes, and
 * records the reward in AppPrefs.
 */
public class RewardedAdManager {
    private static final String TAG = "y7.z1";
    private static final boolean DEBUG = AppState.debugMode;

    private static RewardedAdManager instance;
    private c_2 rewardedAd;
    private final f_2 adRequest;
    private int rewardAmount = 0;
    private String rewardType = "";
    private static boolean rewarded;

    private RewardedAdManager(Activity activity) {
        adRequest = new f_2.a_2().c();
        loadAd(activity.getApplicationContext());
    }

    /**
     * Only the first caller's Activity is used: its application context loads the first ad and
     * every later reload, so no Activity is held. Later calls ignore their argument.
     */
    public static RewardedAdManager getInstance(@NonNull Activity activity){
        if (instance == null) {
            instance = new RewardedAdManager(activity);
            if (DEBUG) Log.d(TAG,  "getInstance:new myRewardedAds called");
        } else {
            if (DEBUG) Log.d(TAG,  "myRewardedAds instance exist");
        }
        return instance;
    }

    /**
     * Any earned reward permanently sets the advanced-features flag. The amount and type are only
     * logged.
     */
    private void onRewardEarned(b_2 rewardItem) {
        rewardAmount = rewardItem.b();
        rewardType = rewardItem.a();
        if (DEBUG) Log.d(TAG, "rewarded amount:" + rewardAmount);
        if (DEBUG) Log.d(TAG, "rewarded type:" + rewardType);
        // Now Unlock advanced features, Grant user the reward!
        AppPrefs.getInstance().setAdvancedFeaturesAccepted(true);
    }

    private void loadAd(Context activity){
        String sBannerID;
        // The ad unit id comes from prefs and falls back to the id bundled in resources.
        sBannerID = MyApp.getInstance().getPrefs().getString(activity.getString(R.string.rewarded_id), activity.getString(R.string.AdMob_rewarded_ID));
        if (DEBUG) Log.d(TAG,  "sBannerID:myRewardedAds:" + sBannerID );
        c_2.b(activity, sBannerID , adRequest, new d_2() {
            @Override
            public void a(@NonNull l_2 loadAdError) {
                super.a(loadAdError);
                if (AppState.debugMode) Log.d(TAG, "myRewardedAds:loadRewardedAds:onAdFailedToLoad:" +
                        loadAdError.c() + ":" +  loadAdError.f()
                        + ":" + loadAdError);
                AppState.isRewardedAdLoaded = false;
            }

            @Override
            public void b(@NonNull c_2 ad) {
                super.b(ad);
                if (DEBUG) Log.d(TAG, "loadRewardedAds:onAdLoaded");
                // Set on every successful load and never cleared here, so isRewarded() reports
                // that an ad has loaded at least once.
                rewarded = true;
                AppState.isRewardedAdLoaded = true;
                // Menu item 0 is shown only when the menu exists, advHistory is on and the
                // features are not yet unlocked.
                if (AppState.optionsMenu != null  && MyApp.getInstance().getPrefs().getBoolean("advHistory", false) && !AppPrefs.getInstance().isAdvancedFeaturesAccepted()){
                    AppState.optionsMenu.getItem(0).setVisible(true);
                    if (DEBUG) Log.d(TAG, "Show bonus icon");
                } else {
                    if (DEBUG) {
                        Log.d(TAG, "Not show bonus icon");
                        Log.d(TAG, "mainMenu:" + AppState.optionsMenu);
                        Log.d(TAG, "advHistory:" + MyApp.getInstance().getPrefs().getBoolean("advHistory", false));
                        Log.d(TAG, "getUserAcceptedAdvancedFeatures:" + AppPrefs.getInstance().isAdvancedFeaturesAccepted());
                    }
                }
                rewardedAd = ad;
                rewardedAd.c(new k_2() {
                    @Override
                    public void b() {
                        super.b();
                        if (DEBUG) Log.d(TAG, "loadRewardedAds:Ad was dismissed");
                        AppState.isRewardedAdLoaded = false;
                        if (AppState.optionsMenu != null)
                            AppState.optionsMenu.getItem(0).setVisible(false);
                        // Reloads right away with the application context, so a new ad is ready for
                        // the next showAd.
                        loadAd(activity);
                    }
                    @Override
                    public void c(a_2 adError) {
                        super.c(adError);
                        if (DEBUG) Log.d(TAG, "loadRewardedAds:Ad failed to show");
                    }
                    @Override
                    public void e() {
                        super.e();
                        // Clearing the ad makes showAd a no-op until the next load succeeds, so
                        // one loaded ad is shown at most once.
                        rewardedAd = null;
                        if (DEBUG) Log.d(TAG, "loadRewardedAds:Ad was shown");
                    }
                });
            }
        });
    }

    public boolean isRewarded(){
        return rewarded;
    }
    /**
     * Does nothing while no ad is loaded. The reward callback runs onRewardEarned.
     */
    public void showAd(@NonNull Activity activity) {
        if (rewardedAd != null) {
            rewardedAd.d(activity, rewardItem -> onRewardEarned(rewardItem));
        } else if (DEBUG) Log.d(TAG, "rewarded ads not ready yet");
    }
}
