/*
 * Main screen: onCreate binds views, runs content setup, then fires one API request whose result
 * list fills the RecyclerView. A splash layout covers the screen until either the banner ad path
 * finishes or the API call succeeds, whichever comes first. finishLoading is only called from the
 * banner path. The gift button opens a CoinManager dialog whose callbacks rewrite the text view
 * and send analytics events. bindViews must run before setupContent, because setupContent and both
 * task callbacks dereference the bound views.
 */
package com.mineza.mncpe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lib.android.core.task.TaskConfig;
import lib.android.core.http.HttpClient;

import com.mineza.acpemod.R;
import com.mineza.mncpe.action.AdListener;
import com.mineza.mncpe.action.DialogCallback;
import com.mineza.mncpe.action.DialogHelper;
import com.mineza.mncpe.action.DownloadCallback;
import com.mineza.mncpe.adapter.ItemAdapter;
import com.mineza.mncpe.adapter.ViewPagerAdapter;
import com.mineza.mncpe.dialog.CoinManager;
import com.mineza.mncpe.network.ApiCallTask;
import com.mineza.mncpe.network.ApiTaskMarker;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class MainActivity extends BaseActivity implements ApiTaskMarker {

    private ViewPager viewPager;
    private CircleIndicator indicator;
    private ViewPagerAdapter viewPagerAdapter;

    RecyclerView itemList;
    View splashLayout;
    TextView versionText;
    ImageView giftButton;
    LinearLayout bannerLayout;
    ItemAdapter itemAdapter;
    /**
     * Built at field initialization with request code 0. Its callbacks touch itemAdapter and
     * splashLayout, which are only assigned in onCreate, so execute has to wait until setupContent
     * has run.
     */
    ApiCallTask apiTask = new ApiCallTask(new TaskConfig() {
        @Override
        public void onSuccess(int requestCode, Object body, String message) {
            super.onSuccess(requestCode, body, message);
            // The body is cast to a raw ArrayList without a type check, and the adapter receives
            // whatever list the task produced.
            itemAdapter.setItems((ArrayList) body);
            splashLayout.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(int requestCode, String errMessage) {
            super.onFailure(requestCode, errMessage);
            Toast.makeText(MainActivity.this, errMessage, Toast.LENGTH_LONG).show();
            // A toast shows on every failure, but the dialog only appears when there is no
            // network. Its negative action closes the activity, and its positive action does
            // nothing.
            if (!HttpClient.isNetworkAvailable(MainActivity.this)) {
                DialogHelper.show(MainActivity.this, "Clode", "Network not connected!",  null, new DialogCallback() {
                    @Override
                    public void onPositive() {

                    }

                    @Override
                    public void onNegative() {
                        finish();
                    }
                });
            }
        }
    }, 0, this);

    private void setupContent() {
        MyApplication.getInstance().trackScreen("MainActivity");
        // prepare is called on the loader before any banner request below.
        AdConfigLoader.getInstance(this).prepare();

        initScreen(this);

        // First banner attempt. On failure exactly one retry is made with the same size. After the
        // retry, the splash is hidden and finishLoading called whatever the result, so loading
        // never waits on a second ad failure.
        AdConfigLoader.getInstance(this).showBanner(bannerLayout, com.google.android.gms.ads.AdSize.BANNER, new AdListener() {
            @Override
            public void onResult(boolean success) {
                if (!success) {
                    AdConfigLoader.getInstance(MainActivity.this).showBanner(bannerLayout, com.google.android.gms.ads.AdSize.BANNER, new AdListener() {
                        @Override
                        public void onResult(boolean success) {
                            // always dismiss
                            splashLayout.setVisibility(View.GONE);
                            finishLoading();
                        }
                    });
                } else {
                    // always dismiss
                    splashLayout.setVisibility(View.GONE);
                    finishLoading();
                }
            }
        });

        // Literal text. onActivityResult restores it after the gift dialog may have replaced it
        // with a download count.
        versionText.setText("1.5.2");
        viewPagerAdapter = new ViewPagerAdapter(MainActivity.this);
        viewPager.setAdapter(viewPagerAdapter);
        indicator.setViewPager(viewPager);

        itemAdapter = new ItemAdapter(this);
        // Fixed size lets RecyclerView skip relayout of itself when the adapter contents change.
        itemList.setHasFixedSize(true);
        itemList.setItemAnimator(new DefaultItemAnimator());
        itemList.setLayoutManager(new LinearLayoutManager(this));
        itemList.setAdapter(itemAdapter);

        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().trackEvent("ShowVongQuayMayMan", "", "");
                // A new dialog is built on every tap, and the empty first argument is passed as
                // is. onAdShown writes the current count from CoinManager.getCount; for example, 3
                // shows "3 download free".
                CoinManager coinManager = new CoinManager("", new DownloadCallback() {
                    @Override
                    public void onAdShown() {
                        versionText.setText(CoinManager.getCount(MainActivity.this) + " download free");
                        MyApplication.getInstance().trackEvent("ShowVongQuayMayMan->ShowAds", "", "");
                    }

                    @Override
                    public void onDownload() {
                        MyApplication.getInstance().trackEvent("ShowVongQuayMayMan->Download", "", "");
                    }
                });

                coinManager.show(getSupportFragmentManager(), coinManager.getDialogTag());
            }
        });
    }

    private void bindViews() {
        splashLayout = findViewById(R.id.layoutSplash);
        itemList = (RecyclerView) findViewById(R.id.list);
        versionText = (TextView ) findViewById(R.id.tvVersion);
        giftButton = (ImageView) findViewById(R.id.imgGift);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        indicator = (CircleIndicator) findViewById(R.id.circle);
        bannerLayout = (LinearLayout) findViewById(R.id.lnBannerView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        versionText.setText("1.5.2");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bindViews();
        setupContent();

        // Started last, so itemAdapter and splashLayout already exist when either callback fires.
        apiTask.execute();

    }
}
