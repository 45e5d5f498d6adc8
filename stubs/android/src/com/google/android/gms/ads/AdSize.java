// Stand-in for the mobile ads library (its ads can't be fetched here): a banner size.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
