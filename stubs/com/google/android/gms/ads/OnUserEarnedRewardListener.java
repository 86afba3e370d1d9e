// Stand-in for the ad service's reward listener, handed to r2.c_2.d (show a rewarded ad).
package com.google.android.gms.ads;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(r2.b_2 rewardItem);
}
