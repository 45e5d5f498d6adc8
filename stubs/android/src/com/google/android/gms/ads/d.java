// Stand-in for the mobile ads library (not served by any registry here): a banner size.
package com.google.android.gms.ads;

public class d {
    public static final d f = new d(320, 50);
    public static final d h = new d(300, 250);

    public final int width;
    public final int height;

    public d(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
