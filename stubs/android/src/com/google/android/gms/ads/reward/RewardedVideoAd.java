// Stand-in for the mobile ads library: a rewarded video that, when shown, plays through at once:
// its listener hears opened, started, rewarded, completed and closed.
package com.google.android.gms.ads.reward;

public class RewardedVideoAd {
    private final String adUnitId;
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void show() {
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewarded(new RewardItem(adUnitId, 1));
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoAdClosed();
    }
}
