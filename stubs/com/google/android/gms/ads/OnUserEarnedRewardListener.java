// Stand-in for the ad service's reward listener, handed to RewardedAd.show.
package com.google.android.gms.ads;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem rewardItem);
}
