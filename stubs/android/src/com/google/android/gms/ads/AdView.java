// Stand-in for the mobile ads library: a banner that shows a plain placeholder and reports it loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private final AdSize size;

    public AdView(Context context, AdSize size, String adUnitId) {
        super(context);
        this.size = size;
        setContentDescription(adUnitId);
    }

    public boolean loadAd() {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * density));
        setMinimumHeight((int) (size.height * density));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 193, 7));
        setTextColor(Color.BLACK);
        setText("Ad");
        return true;
    }
}
