/*
 * Shows a full-screen promotional image. Its image URL, link and package id all come from the
 * shared AdConfigLoader. onCreate loads the image asynchronously through Universal Image Loader,
 * using the app-wide display options. It then wires two taps: the image opens the configured link,
 * or the store page for the package when no link is set, and the close button only finishes. Both
 * taps end the activity.
 */
package com.mineza.mncpe;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.mineza.acpemod.R;

public class AdsFullActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_full);

        ImageView imgBanner = (ImageView) findViewById(R.id.imgBanner);
        View btnClose = findViewById(R.id.btnClose);

        // Every load outcome is ignored. If loading fails, the image view stays as the display
        // options leave it, and the click handlers still respond.
        ImageLoader.getInstance().displayImage(AdConfigLoader.getInstance(AdsFullActivity.this).getImageUrl(), imgBanner, MyApplication.createDisplayOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String str, View view) {
            }

            @Override
            public void onLoadingComplete(String str, View view, Bitmap bitmap) {
            }

            @Override
            public void onLoadingFailed(String str, View view, FailReason fail) {
                // do nothing
            }

            @Override
            public void onLoadingCancelled(String str, View view) {
            }
        });

        imgBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String packageId = AdConfigLoader.getInstance(AdsFullActivity.this).getPackageId();
                String linkUrl = AdConfigLoader.getInstance(AdsFullActivity.this).getLinkUrl();

                if (!linkUrl.isEmpty()) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)));
                    } catch (ActivityNotFoundException anfe) {

                    }
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + packageId)));
                    } catch (ActivityNotFoundException anfe) {
                        // Web store page, used when no installed app handles market: URIs.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageId)));
                    }
                }

                // Runs after either branch, so the activity closes even when the link launch threw
                // and was swallowed.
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
