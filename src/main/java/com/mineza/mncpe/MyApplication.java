/*
 * Application singleton that sets up shared services at process start and exposes analytics and
 * subscription helpers. onCreate configures the image loader, the tracker, AdConfigLoader, a
 * one-time install event, OneSignal and the BillingProcessor. Tracking methods all go through the
 * APP tracker from TrackerManager. The subscription methods share the billing field and the
 * billingListener that onProductPurchased notifies. isBillingReady gates both startSubscription
 * and isSubscribed: when billing isn't initialized it starts initialization and reports false, so
 * callers get no result until a later call.
 */
package com.mineza.mncpe;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;
import com.mineza.acpemod.R;
import com.mineza.mncpe.action.BillingListener;

import lib.android.core.util.PrefsStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {

    /**
     * Assigned inside onCreate, so getInstance returns null until then.
     */
    private static MyApplication instance;

    BillingProcessor billing;
    BillingListener billingListener;

    /**
     * Builds fresh options on each call; they serve both as the image loader default and for
     * AdsFullActivity. Images are cached in memory and on disk and decoded as ARGB_8888. They fade
     * in over 500 ms only when loaded from the network, not from disk or memory cache.
     */
    public static DisplayImageOptions createDisplayOptions() {
        DisplayImageOptions.Builder imageBuilder = new DisplayImageOptions.Builder();
        imageBuilder.showImageOnLoading(0);
        imageBuilder.cacheInMemory(true);
        imageBuilder.cacheOnDisk(true);
        imageBuilder.considerExifParams(false);
        imageBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
        imageBuilder.displayer(new FadeInBitmapDisplayer(500, true, false, false));
        return imageBuilder.build();
    }

    public synchronized static MyApplication getInstance() {
        return instance;
    }

    public synchronized Tracker getTracker() {
        return TrackerManager.getInstance().get(TrackerManager.Target.APP);
    }

    /**
     * The listener is stored before any check, so a later onProductPurchased can reach it.
     * Unsupported-feature cases call onFailure. When billing is merely not initialized yet, the
     * method returns without calling either callback.
     */
    public void startSubscription(final Activity activity, final BillingListener listener) {
        billingListener = listener;

        if (!BillingProcessor.isIabServiceAvailable(this)) {
            listener.onFailure();
            return;
        }

        if (!isBillingReady()) {
            return;
        }

        if (!billing.isOneTimePurchaseSupported()) {
            listener.onFailure();
            return;
        }

        if (!billing.isSubscriptionUpdateSupported()) {
            listener.onFailure();
            return;
        }

        String subId = AdConfigLoader.getInstance(this).getSubscriptionId();
        String TAG = "call subscribe->"+subId;
        // Starts the purchase flow. Success arrives asynchronously through onProductPurchased, not
        // as a return value.
        billing.subscribe(activity, subId);
    }

    public void trackException(Exception e) {
        if (e != null) {
            Tracker tracker = getTracker();
            HitBuilders.ExceptionBuilder exceptionBuilder = new HitBuilders.ExceptionBuilder();
            // The description is built from the current thread name and the exception, and the hit
            // is sent as non-fatal; a null exception sends nothing.
            exceptionBuilder.setDescription(new StandardExceptionParser(this, null).getDescription(Thread.currentThread().getName(), e));
            exceptionBuilder.setFatal(false);
            tracker.send(exceptionBuilder.build());
        }
    }

    public void trackScreen(String screenName) {
        Tracker tracker = getTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Pushes queued hits right after the screen view instead of waiting for periodic dispatch.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }

    public void trackEvent(String category, String action, String label) {
        Tracker tracker = getTracker();
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory(category);
        builder.setAction(action);
        builder.setLabel(label);
        tracker.send(builder.build());
    }

    /**
     * Returns true only once billing reports initialized. Otherwise it requests initialization and
     * returns false for this call.
     */
    public boolean isBillingReady() {
        if (billing == null || !billing.isInitialized()) {
            billing.initialize();
            return false;
        }

        return true;
    }

    /**
     * Returns false early when the ad config is disabled or billing isn't ready. Otherwise it
     * refreshes owned purchases and walks the "list_sub" array from the config. It returns true at
     * the first enabled entry whose id billing reports as subscribed.
     */
    public boolean isSubscribed() {
        if (!AdConfigLoader.getInstance(this).isEnabled()) {
            return  false;
        }

        if (!isBillingReady()) {
            return false;
        }

        billing.loadOwnedPurchasesFromGoogle();

        try {
            // An empty "list_sub" value is not a valid JSON array and throws JSONException. That
            // exception is caught below, so the method returns false.
            JSONArray subArray = new JSONArray(AdConfigLoader.getInstance(this).getConfig().optString("list_sub", ""));
            for (int i = 0; i < subArray.length(); i++) {
                JSONObject subscription = subArray.getJSONObject(i);
                String id = subscription.optString("id", "");
                // Entries without a "disable" key count as disabled and are skipped.
                boolean disable = subscription.optBoolean("disable", true);

                if (disable) {
                    continue;
                }

                try {
                    // Details are looked up for the configured subscription id, not the entry id.
                    // Any exception here, such as missing details, is swallowed, and the check
                    // continues to isSubscribed(id).
                    TransactionDetails bill = billing.getSubscriptionTransactionDetails(AdConfigLoader.getInstance(getApplicationContext()).getSubscriptionId());
                    String purchaseTimeLog = "purchaseTime: " + bill.purchaseInfo.purchaseData.purchaseTime;
                    String purchaseStateLog = "purchaseState: " + bill.purchaseInfo.purchaseData.purchaseState;
                    String autoRenewingLog = "autoRenewing: " + bill.purchaseInfo.purchaseData.autoRenewing;
                    String productLog = id + " isSubscribed: " + billing.isSubscribed(id);
                    boolean autoRenew = bill.purchaseInfo.purchaseData.autoRenewing;
                    // A transaction that is not auto-renewing ends the whole check with false,
                    // even if later entries exist.
                    if (!autoRenew) {
                        return false;
                    }
                } catch (Exception e) {
                }
                if (billing.isSubscribed(id)) {
                    return true;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());
        config.defaultDisplayImageOptions(createDisplayOptions());
        config.denyCacheImageMultipleSizesInMemory();
        ImageLoader.getInstance().init(config.build());

        TrackerManager.initialize(this);
        TrackerManager.getInstance().get(TrackerManager.Target.APP);

        AdConfigLoader.getInstance(this).init(this, "");

        // Published before billing is created, because the billing callbacks reach the app through
        // getInstance.
        instance = this;

        // The "app_install" pref is a once-per-install flag. On first launch, install is logged to
        // Firebase and the tracker, then the flag is saved so later launches skip this block.
        if (!PrefsStore.contains("app_install", this)) {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle params = new Bundle();
            firebaseAnalytics.logEvent("app_install", params);
            PrefsStore.save("app_install", "ok", this);
            trackEvent("install", "install", "install");
        }

        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();

        // Billing errors are mapped to analytics events per response code, with the error message
        // appended to the label where one exists; unlisted codes send nothing. A completed
        // purchase is tracked and forwarded to the current billingListener, if one is set.
        billing = BillingProcessor.newBillingProcessor(this, getString(R.string.apikey), getString(R.string.id_app), new BillingProcessor.IBillingHandler() {
            @Override
            public void onPurchaseHistoryRestored() {
            }

            @Override
            public void onBillingError(int responseCode, Throwable error) {
                String logMsg = "onBillingError: " + responseCode;
                String message = "";
                if (error != null) {
                    message = error.getMessage();
                }

                switch (responseCode) {
                    case 101:
                        MyApplication.getInstance().trackEvent("Billing", "BILLING_ERROR_FAILED_TO_INITIALIZE_PURCHASE", "BILLING_ERROR_FAILED_TO_INITIALIZE_PURCHASE");
                        break;
                    case 102:
                        MyApplication.getInstance().trackEvent("Billing", "BILLING_ERROR_INVALID_SIGNATURE", "Public key signature doesn't match! " + message);
                        break;
                    case 111:
                        MyApplication.getInstance().trackEvent("Billing", "BILLING_ERROR_CONSUME_FAILED", "Error in consumePurchase " + message);
                        break;
                    case 103:
                        MyApplication.getInstance().trackEvent("Billing", "BILLING_ERROR_LOST_CONTEXT", "BILLING_ERROR_LOST_CONTEXT");
                        break;
                    case 104:
                        MyApplication.getInstance().trackEvent("Billing", "BILLING_ERROR_INVALID_MERCHANT_ID", "Invalid or tampered merchant id! " +  message);
                        break;
                    case 112:
                        MyApplication.getInstance().trackEvent("Billing", "BILLING_ERROR_SKUDETAILS_FAILED", "Failed to call getSkuDetails " + message);
                        break;
                    case 110:
                        MyApplication.getInstance().trackEvent("Billing", "BILLING_ERROR_OTHER_ERROR", "Error in purchase " + message);
                        break;
                    case 113:
                        MyApplication.getInstance().trackEvent("Billing", "BILLING_ERROR_BIND_PLAY_STORE_FAILED", "error in bindPlayServices " + message);
                        break;
                    case 100:
                        MyApplication.getInstance().trackEvent("Billing", "BILLING_ERROR_FAILED_LOAD_PURCHASES", "Error in loadPurchasesByType " + message);
                        break;
                }
            }

            @Override
            public void onProductPurchased(String productId, TransactionDetails productInfo) {
                String productLog = "productId: " + productId;
                String responseDataLog = "responseData: " + productInfo.purchaseInfo.responseData;
                String purchaseDataLog = "purchaseData: " + productInfo.purchaseInfo.purchaseData;
                MyApplication.getInstance().trackEvent("Billing", "OK", "Success");

                if (billingListener != null) {
                    billingListener.onSuccess();
                }
            }

            @Override
            public void onBillingInitialized() {
            }
        });

        // Initialization completes asynchronously; until it does, isBillingReady returns false.
        billing.initialize();
    }
}
