// Stand-in for the mobile ads library: the rewarded video listener.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewarded(RewardItem reward);

    void onRewardedVideoCompleted();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
