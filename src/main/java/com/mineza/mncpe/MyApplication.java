package com.mineza.mncpe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import b.c.a.b.l.b_2;

import com.google.android.gms.analytics.e;
import com.google.android.gms.analytics.i;
import com.google.android.gms.analytics.j;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.g1;
import com.mineza.acpemod.R;
import com.mineza.mncpe.action.BillingListener;

import lib.base.core.util.PrefsStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {

    private static MyApplication instance;

    b.a.a.a.a.c_2 billing;
    BillingListener billingListener;

    public static b.c.a.b.c_2 createDisplayOptions() {
        b.c.a.b.c_2.b_2 imageBuilder = new b.c.a.b.c_2.b_2();
        imageBuilder.a(0);
        imageBuilder.b(true);
        imageBuilder.a(true);
        imageBuilder.b(true);
        imageBuilder.c(false);
        imageBuilder.a(Bitmap.Config.ARGB_8888);
        imageBuilder.a(new b_2(500, true, false, false));
        return imageBuilder.a();
    }

    public synchronized static MyApplication getInstance() {
        return instance;
    }

    public synchronized j getTracker() {
        return TrackerManager.getInstance().get(TrackerManager.Target.APP);
    }

    public void startSubscription(final Activity activity, final BillingListener listener) {
        billingListener = listener;

        if (!b.a.a.a.a.c_2.a(this)) {
            listener.onFailure();
            return;
        }

        if (!isBillingReady()) {
            return;
        }

        if (!billing.e()) {
            listener.onFailure();
            return;
        }

        if (!billing.f()) {
            listener.onFailure();
            return;
        }

        String subId = AdConfigLoader.getInstance(this).getSubscriptionId();
        String TAG = "call subscribe->"+subId;
        billing.a(activity, subId);
    }

    public void trackException(Exception e) {
        if (e != null) {
            String logMsg = "trackException: " + e.getMessage();
            j t = getTracker();
            e exceptionBuilder = new e();
            exceptionBuilder.a(new i(this, null).a(Thread.currentThread().getName(), e));
            exceptionBuilder.a(false);
            t.a(exceptionBuilder.a());
        }
    }

    public void trackScreen(String screenName) {
        String logMsg = "screenName: " + screenName;
        j t = getTracker();
        t.f(screenName);
        t.a(new com.google.android.gms.analytics.g().a());
        com.google.android.gms.analytics.c_2.a((Context) this).d();
    }

    public void trackEvent(String category, String action, String label) {
        String logMsg = "trackEvent: " +  category + " | " +  action + " | " +  label;
        j t = getTracker();
        com.google.android.gms.analytics.d builder = new com.google.android.gms.analytics.d();
        builder.b(category);
        builder.a(action);
        builder.c(label);
        t.a(builder.a());
    }

    public boolean isBillingReady() {
        if (billing == null || !billing.d()) {
            billing.c();
            return false;
        }

        return true;
    }

    public boolean isSubscribed() {
        if (!AdConfigLoader.getInstance(this).isEnabled()) {
            return  false;
        }

        if (!isBillingReady()) {
            return false;
        }

        billing.g();

        try {
            JSONArray subArray = new JSONArray(AdConfigLoader.getInstance(this).getConfig().optString("list_sub", ""));
            for (int i = 0; i < subArray.length(); i++) {
                JSONObject subscription = subArray.getJSONObject(i);
                String id = subscription.optString("id", "");
                boolean disable = subscription.optBoolean("disable", true);

                if (disable) {
                    continue;
                }

                try {
                    b.a.a.a.a.g bill = billing.b(AdConfigLoader.getInstance(getApplicationContext()).getSubscriptionId());
                    String purchaseTimeLog = "purchaseTime: " + bill.f.d.e;
                    String purchaseStateLog = "purchaseState: " + bill.f.d.f_2;
                    String autoRenewingLog = "autoRenewing: " + bill.f.d.i;
                    String productLog = id + " isSubscribed: " + billing.d(id);
                    boolean autoRenew = bill.f.d.i;
                    if (!autoRenew) {
                        return false;
                    }
                } catch (Exception e) {
                }
                if (billing.d(id)) {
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
        b.c.a.b.e.b_2 config = new b.c.a.b.e.b_2(getApplicationContext());
        config.a(createDisplayOptions());
        config.b();
        b.c.a.b.d.b().a(config.a());

        TrackerManager.initialize(this);
        TrackerManager.getInstance().get(TrackerManager.Target.APP);

        AdConfigLoader.getInstance(this).init(this, "");

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        firebaseAnalytics.logEvent("app_install", params);

        instance = this;

        if (!PrefsStore.contains("app_install", this)) {
            PrefsStore.put("app_install", "ok", this);
            trackEvent("install", "install", "install");
        }

        g1.n builder = g1.o(this);
        builder.a(g1.z.Notification);
        builder.a(true);
        builder.a();

        billing = b.a.a.a.a.c_2.a(this, getString(R.string.apikey), getString(R.string.id_app), new b.a.a.a.a.c_2.c_3() {
            @Override
            public void a() {
            }

            @Override
            public void a(int responseCode, Throwable error) {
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
            public void a(String productId, b.a.a.a.a.g productInfo) {
                String productLog = "productId: " + productId;
                String responseDataLog = "responseData: " + productInfo.f.b_4;
                String purchaseDataLog = "purchaseData: " + productInfo.f.d;
                MyApplication.getInstance().trackEvent("Billing", "OK", "Success");

                if (billingListener != null) {
                    billingListener.onSuccess();
                }
            }

            @Override
            public void b() {
            }
        });

        billing.c();
    }
}
