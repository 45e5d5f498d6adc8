// Stand-in for the mobile ads library: the reward of a rewarded video.
package com.google.android.gms.ads.q;

public class a_2 {
    public final String type;
    public final int amount;

    public a_2(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }
}
