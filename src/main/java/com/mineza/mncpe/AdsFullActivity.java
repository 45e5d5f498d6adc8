package com.mineza.mncpe;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import b.c.a.b.o.a_2;

import com.mineza.acpemod.R;

public class AdsFullActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_full);

        ImageView imgBanner = (ImageView) findViewById(R.id.imgBanner);
        View btnClose = findViewById(R.id.btnClose);

        b.c.a.b.d.b().a(AdConfigLoader.getInstance(AdsFullActivity.this).getImageUrl(), imgBanner, MyApplication.createDisplayOptions(), new a_2() {
            @Override
            public void a(String str, View view) {
            }

            @Override
            public void a(String str, View view, Bitmap bitmap) {
            }

            @Override
            public void a(String str, View view, b.c.a.b.j.b_2 fail) {
                // do nothing
            }

            @Override
            public void b(String str, View view) {
            }
        });

        imgBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String packageId = AdConfigLoader.getInstance(AdsFullActivity.this).getPackageId();
                String linkUrl = AdConfigLoader.getInstance(AdsFullActivity.this).getLinkUrl();

                if (!linkUrl.isEmpty()) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)));
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + packageId)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageId)));
                    }
                }

                finish();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
