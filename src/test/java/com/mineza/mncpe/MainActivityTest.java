/*
 * Tests the main screen: the categories load from the server and a tap opens the chosen one, the
 * offline case shows a toast and a dialog that closes the screen, and the gift button's rewarded
 * video adds free downloads, which the screen then shows.
 */
package com.mineza.mncpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.mineza.acpemod.R;
import com.mineza.mncpe.dialog.CoinManager;

import lib.android.core.model.RequestParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    @Test
    public void listsTheCategoriesAndATapOpensOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // The server's category list has two entries, filled in asynchronously.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // The splash layout is hidden once loading has finished.
        assertEquals(View.GONE, activity.findViewById(R.id.layoutSplash).getVisibility());
        // The one child is the banner added to the banner container.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.lnBannerView)).getChildCount());
        // The view pager holds a single page here.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
        // tvVersion shows the version here; after a reward, the gift test reads the free-download
        // count from the same view.
        assertEquals("1.5.2", text(activity, R.id.tvVersion));

        View first = row(list, 0);
        assertEquals("Maps", text(first, R.id.tvTitle));
        first.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubCategoryActivity.class.getName(), opened.getComponent().getClassName());
        // The category travels as the parcelable extra "data" and keeps its cat_id.
        RequestParams category = opened.getParcelableExtra("data");
        assertEquals("1", category.getString("cat_id", ""));
    }

    @Test
    public void offlineTheErrorIsToastedAndTheDialogClosesTheScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The error arrives asynchronously, so the test waits for any toast to appear.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast text is in Vietnamese, while the dialog message below is in English.
        assertEquals("Không có kết nối internet", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = latestDialog();
        assertEquals("Network not connected!", shadowOf(dialog).getMessage().toString());
        // The dialog's negative button finishes the main screen.
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theGiftsRewardedVideoAddsFreeDownloads() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.imgGift).performClick();
        // The gift screen is a fragment found by the tag "CoinManager" and may appear only after
        // the looper has run.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("CoinManager") != null);
        CoinManager gift = (CoinManager) activity.getSupportFragmentManager().findFragmentByTag("CoinManager");
        // Watching the video must raise the free-download count above zero before the check.
        gift.getView().findViewById(R.id.btnWatch).performClick();
        int count = CoinManager.getCount(activity);
        assertTrue(count > 0);
        // The new count replaces the version text in tvVersion.
        assertEquals(count + " download free", text(activity, R.id.tvVersion));
    }
}
