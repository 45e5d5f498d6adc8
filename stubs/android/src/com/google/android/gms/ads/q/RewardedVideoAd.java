// Stand-in for the mobile ads library: a rewarded video that, when shown, plays through at once:
// its listener hears opened, started, rewarded, completed and closed.
package com.google.android.gms.ads.q;

public class RewardedVideoAd {
    private final String adUnitId;
    private c_2 listener;

    public RewardedVideoAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(c_2 listener) {
        this.listener = listener;
    }

    public void show() {
        listener.b();
        listener.g();
        listener.a(new a_2(adUnitId, 1));
        listener.onRewardedVideoCompleted();
        listener.c();
    }
}
