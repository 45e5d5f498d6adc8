/*
 * Tests the full-screen ad screen. A tap on its banner must finish the screen and open either a
 * package's store page or, when the loaded settings give one, a link. The close button must only
 * finish it. Each test first waits until the ad settings fetched at app start have arrived.
 */
package com.mineza.mncpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ImageView;

import com.mineza.acpemod.R;
import com.mineza.mncpe.network.AdIdStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AdsFullActivityTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void settingsLoaded() {
        // "banner-1" appears only after the app's settings request has finished and been stored.
        waitUntil(() -> AdIdStore.getAdmobBannerId(app).equals("banner-1"));
    }

    private String tapTheAd() {
        AdsFullActivity activity = Robolectric.buildActivity(AdsFullActivity.class).setup().get();
        ImageView banner = activity.findViewById(R.id.imgBanner);
        // The banner image loads asynchronously, so the tap waits until it is shown.
        waitUntil(() -> banner.getDrawable() != null);
        banner.performClick();
        // The tap must close the ad as well as open the target, which is read from the next
        // started intent.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void aTapOpensTheStorePageOfThePackage() {
        assertEquals("market://details?id=com.example.othergame", tapTheAd());
    }

    @Test
    public void aTapOpensTheLinkWhenTheSettingsGiveOne() throws Exception {
        // Writing full_link straight into the loaded config map makes the tap open that link
        // instead of the store page.
        AdConfigLoader.getInstance(app).getConfig().put("full_link", "http://content.example/promo");
        assertEquals("http://content.example/promo", tapTheAd());
    }

    @Test
    public void closeFinishes() {
        AdsFullActivity activity = Robolectric.buildActivity(AdsFullActivity.class).setup().get();
        activity.findViewById(R.id.btnClose).performClick();
        assertTrue(activity.isFinishing());
    }
}
