/*
 * Manages one rewarded ad for the whole app. The first getInstance call starts a load; a
 * successful load stores the ad and shows the first options-menu item when advanced history is on
 * but not yet unlocked, and showAd displays the stored ad. Earning the reward sets the
 * advanced-features flag in AppPrefs, and dismissing the ad hides the menu item and starts a new
 * load. AppState.isRewardedAdLoaded is set true on load and false on a failed load or a dismissal.
 */
package app.latest;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import net.gallatia.uklotto.MyApp;
import net.gallatia.uklotto.R;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAdManager {
    private static final String TAG = RewardedAdManager.class.getName();
    private static final boolean DEBUG = AppState.debugMode;

    private static RewardedAdManager instance;
    /**
     * Set when a load succeeds and cleared once the ad has been shown, so showAd does nothing
     * until the next load completes.
     */
    private RewardedAd rewardedAd;
    private final AdRequest adRequest;
    /**
     * Holds the details of the last reward received in onRewardEarned; here they are only logged.
     */
    private int rewardAmount = 0;
    private String rewardType = "";
    /**
     * Becomes true on the first successful load and is never reset, so isRewarded tells whether an
     * ad has ever loaded, not whether a reward was earned.
     */
    private static boolean rewarded;

    private RewardedAdManager(Activity activity) {
        adRequest = new AdRequest.Builder().build();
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
     * Called from the show callback when the user earns the reward; the unlock is saved through
     * AppPrefs.
     */
    private void onRewardEarned(RewardItem rewardItem) {
        rewardAmount = rewardItem.getAmount();
        rewardType = rewardItem.getType();
        if (DEBUG) Log.d(TAG, "rewarded amount:" + rewardAmount);
        if (DEBUG) Log.d(TAG, "rewarded type:" + rewardType);
        // Now Unlock advanced features, Grant user the reward!
        AppPrefs.getInstance().setAdvancedFeaturesAccepted(true);
    }

    /**
     * The ad unit id comes from preferences, with the bundled id as the default. A failed load
     * only clears the loaded flag and does not schedule a retry.
     */
    private void loadAd(Context context){
        String sRewardedID;
        sRewardedID = MyApp.getInstance().getPrefs().getString(context.getString(R.string.rewarded_id), context.getString(R.string.AdMob_rewarded_ID));
        if (DEBUG) Log.d(TAG,  "sBannerID:myRewardedAds:" + sRewardedID );
        RewardedAd.load(context, sRewardedID , adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                if (AppState.debugMode) Log.d(TAG, "myRewardedAds:loadRewardedAds:onAdFailedToLoad:" +
                        loadAdError.getCode() + ":" +  loadAdError.getMessage()
                        + ":" + loadAdError);
                AppState.isRewardedAdLoaded = false;
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                super.onAdLoaded(ad);
                if (DEBUG) Log.d(TAG, "loadRewardedAds:onAdLoaded");
                rewarded = true;
                AppState.isRewardedAdLoaded = true;
                // The bonus item is shown only when the options menu exists, the advHistory
                // preference is on and advanced features are not yet accepted.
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
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        if (DEBUG) Log.d(TAG, "loadRewardedAds:Ad was dismissed");
                        AppState.isRewardedAdLoaded = false;
                        if (AppState.optionsMenu != null)
                            AppState.optionsMenu.getItem(0).setVisible(false);
                        // Reloads right away with the application context, so a new ad is ready for
                        // the next showAd.
                        loadAd(context);
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        if (DEBUG) Log.d(TAG, "loadRewardedAds:Ad failed to show");
                    }
                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        // Cleared as soon as the ad is shown so that it can't be shown twice; a
                        // replacement is loaded only once the ad is dismissed.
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
     * Does nothing until a load has succeeded. The reward listener passed here is what grants the
     * reward.
     */
    public void showAd(@NonNull Activity activity) {
        if (rewardedAd != null) {
            rewardedAd.show(activity, rewardItem -> onRewardEarned(rewardItem));
        } else if (DEBUG) Log.d(TAG, "rewarded ads not ready yet");
    }
}
