/*
 * Holds the ad settings JSON in a process-wide singleton and turns them into ad actions. The
 * settings start as an empty object, so every flag reads false and every string reads empty until
 * load replaces them. All the preload and show entry points lead into two private methods keyed on
 * the house image URL. The banner and rewarded video take their unit ids from AdIdStore, not from
 * these settings.
 */
package com.mineza.mncpe;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.mineza.mncpe.action.AdListener;
import com.mineza.mncpe.constants.AdJsonKeys;
import com.mineza.mncpe.network.AdIdStore;
import com.mineza.mncpe.network.ApiCallTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import lib.android.core.task.TaskConfig;

import org.json.JSONObject;

// Keeps the ad settings from the server and shows the ads they name.
public class AdConfigLoader {
    private static AdConfigLoader instance;

    private Context context;
    private JSONObject config = new JSONObject();

    /**
     * Each call rebinds the shared instance to the caller's application context, so showFullAd
     * uses the context from the latest call. Taking the application context keeps the singleton
     * from holding the passed activity.
     */
    public static synchronized AdConfigLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfigLoader();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public static void load(JSONObject settings, Context context) {
        // Replaces the whole settings object instead of merging, so keys missing from a later
        // response fall back to the getters' defaults.
        getInstance(context).config = settings;
    }

    public JSONObject getConfig() {
        return config;
    }

    // Fetches the ad settings (ApiCallTask id 2); ApiRequests.fetchAdSettings hands them to load.
    public void init(Context context, String appId) {
        new ApiCallTask(new TaskConfig(), 2, context).execute();
    }

    public boolean isEnabled() {
        // Each flag reads false when its key is absent or cannot be read as a boolean.
        return config.optBoolean(AdJsonKeys.ENABLE, false);
    }

    public boolean isCodeCheckEnabled() {
        return config.optBoolean(AdJsonKeys.CHECK_CODE, false);
    }

    public boolean isPurchaseEnabled() {
        return config.optBoolean(AdJsonKeys.PURCHASE, false);
    }

    public String getCodeUrl() {
        // A missing key gives an empty string; preloadFullAd and showFullAd treat an empty image
        // URL as meaning there is no house ad.
        return config.optString(AdJsonKeys.CODE_URL, "");
    }

    public String getSubscriptionId() {
        return config.optString(AdJsonKeys.SUB_ID, "");
    }

    public String getImageUrl() {
        return config.optString(AdJsonKeys.FULL_IMAGE, "");
    }

    public String getLinkUrl() {
        return config.optString(AdJsonKeys.FULL_LINK, "");
    }

    public String getPackageId() {
        return config.optString(AdJsonKeys.FULL_PACKAGE, "");
    }

    /**
     * These four entry points only warm the image cache for the house ad, so their order does not
     * matter and repeated calls only repeat the load.
     */
    public void prepare() {
        preloadFullAd();
    }

    public void loadAds() {
        preloadFullAd();
    }

    public void refreshAds() {
        preloadFullAd();
    }

    public void initDetailAds() {
        preloadFullAd();
    }

    public void showSmallListAd() {
        showFullAd();
    }

    public void showDetailAd() {
        showFullAd();
    }

    // The full-screen ad is the house ad of the settings, when they carry one.
    private void preloadFullAd() {
        if (!getImageUrl().isEmpty()) {
            ImageLoader.getInstance().loadImage(getImageUrl(), null);
        }
    }

    private void showFullAd() {
        if (!getImageUrl().isEmpty()) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the stored context is an application
            // context, and starting an activity from one requires that flag.
            context.startActivity(new Intent(context, AdsFullActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void showBanner(LinearLayout layout, AdSize size, AdListener listener) {
        AdView banner = new AdView(layout.getContext(), size, AdIdStore.getAdmobBannerId(context));
        // Earlier children are removed first, so repeated calls leave only the newest banner; the
        // listener gets whatever loadAd returns.
        layout.removeAllViews();
        layout.addView(banner);
        listener.onResult(banner.loadAd());
    }

    public void showRewardedVideo(RewardedVideoAdListener listener) {
        RewardedVideoAd video = new RewardedVideoAd(AdIdStore.getAdmobVideoId(context));
        video.setRewardedVideoAdListener(listener);
        video.show();
    }
}
