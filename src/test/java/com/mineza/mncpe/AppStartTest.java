/*
 * Tests what the application does when it starts. It sets up the image loader and billing, and
 * fetches the ad settings, which fill AdIdStore and AdConfigLoader. It records the first start
 * only once. With no store available, a subscription fails and the app stays unsubscribed.
 */
package com.mineza.mncpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mineza.mncpe.action.BillingListener;
import com.mineza.mncpe.network.AdIdStore;
import com.nostra13.universalimageloader.core.ImageLoader;

import lib.android.core.util.PrefsStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTestBase {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    private long installEvents(FirebaseAnalytics analytics) {
        // Counts the recorded analytics events named app_install.
        return analytics.events.stream().filter("app_install"::equals).count();
    }

    @Test
    public void startSetsUpAndFetchesTheAdSettings() {
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(app.billing);
        // list_ads names an admob and a fan network: each fills its own ids.
        waitUntil(() -> AdIdStore.getFanVideoId(app).equals("fan-video-2"));
        assertEquals("banner-1", AdIdStore.getAdmobBannerId(app));
        assertEquals("full-1", AdIdStore.getAdmobFullId(app));
        assertEquals("sub_weekly", AdConfigLoader.getInstance(app).getSubscriptionId());
        assertTrue(AdConfigLoader.getInstance(app).isPurchaseEnabled());
    }

    @Test
    public void theFirstStartIsRecordedOnce() {
        // The app start that ran before this test has already saved the app_install key.
        assertTrue(PrefsStore.contains("app_install", app));
        // Clearing with commit writes to disk before the next line, so the onCreate below sees a
        // first start.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app);
        // Cleared so that only the events of the two starts below are counted.
        analytics.events.clear();
        app.onCreate();
        app.onCreate();
        // Two starts give one event: the second onCreate finds the key the first one saved.
        assertEquals(1, installEvents(analytics));
    }

    @Test
    public void withNoStoreTheSubscriptionFailsAndNothingIsSubscribed() {
        // Waits for the fetched config to report enabled before a subscription is attempted.
        waitUntil(() -> AdConfigLoader.getInstance(app).isEnabled());
        // A one-element array lets the anonymous listener set a flag the test can read.
        final boolean[] failed = {false};
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.startSubscription(activity, new BillingListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
                failed[0] = true;
            }
        });
        // Checked right after the call, so the failure must be reported before startSubscription
        // returns.
        assertTrue(failed[0]);
        assertFalse(app.isSubscribed());
    }
}
