// Stand-in for the mobile ads library: the rewarded video listener.
package com.google.android.gms.ads.q;

public interface c_2 {
    // loaded
    void d();

    // opened
    void b();

    // started
    void g();

    void a(a_2 reward);

    void onRewardedVideoCompleted();

    // closed
    void c();

    // left the application
    void e();

    void a(int errorCode);
}
