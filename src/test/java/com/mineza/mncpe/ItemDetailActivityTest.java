/*
 * Tests the item detail screen against the content server: the shown fields, view counting,
 * related items, liking, comments with paging, the unlock-code dialog, downloads with the storage
 * permission, free-download counting, and the billing or rewarded-video path when no free
 * downloads are left. Item data comes from item(), so server counts are read before and after each
 * action and compared. Each test first waits for the ad settings loaded at app start.
 */
package com.mineza.mncpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mineza.acpemod.R;
import com.mineza.mncpe.action.PermissionHelper;
import com.mineza.mncpe.dialog.CoinManager;
import com.mineza.mncpe.network.AdIdStore;

import java.io.File;
import java.nio.file.Files;

import lib.android.core.model.RequestParams;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ItemDetailActivityTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void settingsLoaded() {
        waitUntil(() -> AdIdStore.getAdmobBannerId(app).equals("banner-1"));
    }

    /**
     * Passes the item as "data", with category "Adventure" and type "category", but does not
     * create the screen, so a test can change the item or the activity before onCreate.
     */
    private ActivityController<ItemDetailActivity> build(RequestParams item) {
        Intent intent = new Intent(app, ItemDetailActivity.class).putExtra("data", item)
                .putExtra("category", "Adventure").putExtra("type", "category");
        return Robolectric.buildActivity(ItemDetailActivity.class, intent);
    }

    private ItemDetailActivity open(String catId, String postId) throws Exception {
        return build(item(catId, postId)).setup().get();
    }

    /**
     * Server counts are strings; a non-numeric value throws NumberFormatException.
     */
    private int count(String catId, String postId, String key) throws Exception {
        return Integer.parseInt(item(catId, postId).getString(key, ""));
    }

    @Test
    public void showsTheItemCountsTheViewAndListsRelatedItems() throws Exception {
        // Read before opening so that the increment caused by the visit can be checked afterwards.
        int views = count("4", "103", "view_count");
        ItemDetailActivity activity = open("4", "103");
        // Opening the detail screen first starts the full-screen ad.
        assertEquals(AdsFullActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        RequestParams item = item("4", "103");
        assertEquals(item.getString("description", ""), text(activity, R.id.tvDescription));
        assertEquals("Version: " + item.getString("version", ""), text(activity, R.id.tvVersion));
        assertEquals(item.getString("like_count", ""), text(activity, R.id.tvLike));
        assertEquals(item.getString("download_count", ""), text(activity, R.id.tvDownload));
        assertEquals(item.getString("type", ""), text(activity, R.id.tvType));
        // No free downloads are added in this test, so the label shows 0.
        assertEquals("0 download free", text(activity, R.id.tvDownloadFree));
        // The one child is the banner added to the ad container.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.layoutAds)).getChildCount());
        // Waits until the server's view_count has gone up by exactly one; checked exceptions are
        // wrapped because BooleanSupplier cannot throw them.
        waitUntil(() -> {
            try {
                return count("4", "103", "view_count") == views + 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        RecyclerView related = activity.findViewById(R.id.listItemSmall);
        // The related list is filled asynchronously and holds two items here.
        waitUntil(() -> related.getAdapter().getItemCount() == 2);
        row(related, 0).performClick();
        // A related row opens its detail with type "smalllisst", spelled as the screen sends it.
        assertEquals("smalllisst", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void likeAndUnlikeToggleTheLookTheCountAndTheKeptState() throws Exception {
        int likes = count("4", "104", "like_count");
        ItemDetailActivity activity = open("4", "104");
        View like = activity.findViewById(R.id.lnClickLike);
        // The first tap likes: the label and the count change at once, while the server count and
        // the kept state follow later.
        like.performClick();
        assertEquals("Liked!", text(activity, R.id.tvSetLike));
        assertEquals(String.valueOf(likes + 1), text(activity, R.id.tvLike));
        // The server count is checked only once the kept like state has been saved.
        waitUntil(() -> AdIdStore.isLiked("104", app));
        assertEquals(likes + 1, count("4", "104", "like_count"));

        // The second tap undoes the like in the view, on the server and in AdIdStore.
        like.performClick();
        assertEquals("Like this", text(activity, R.id.tvSetLike));
        assertEquals(String.valueOf(likes), text(activity, R.id.tvLike));
        waitUntil(() -> !AdIdStore.isLiked("104", app));
        assertEquals(likes, count("4", "104", "like_count"));
    }

    @Test
    public void aSentCommentIsStoredAndTheListReloadsWithoutRepeats() throws Exception {
        // Pages of two: the related list fills its page, the comments (one) don't.
        ActivityController<ItemDetailActivity> controller = build(item("3", "102"));
        // Set on the activity object before setup, so onCreate already loads pages of two.
        controller.get().pageSize = 2;
        ItemDetailActivity activity = controller.setup().get();
        RecyclerView related = activity.findViewById(R.id.listItemSmall);
        activity.findViewById(R.id.lnComment).performClick();
        // The comment popup is read through the activity's popupWindow field after the comment
        // button is tapped.
        View popup = activity.popupWindow.getContentView();
        RecyclerView comments = popup.findViewById(R.id.rcView);
        // Starts from one stored comment and two related items.
        waitUntil(() -> comments.getAdapter().getItemCount() == 1 && related.getAdapter().getItemCount() == 2);

        EditText edit = popup.findViewById(R.id.edtCmt);
        // A blank comment is sent first; the wait for exactly two rows and the server count of two
        // expect it to be dropped.
        edit.setText("   ");
        popup.findViewById(R.id.imgSendCmt).performClick();
        edit.setText("Great map");
        popup.findViewById(R.id.imgSendCmt).performClick();
        waitUntil(() -> comments.getAdapter().getItemCount() == 2);
        assertEquals("Great map", text(row(comments, 1), R.id.tvTitle));
        // The server now holds the earlier comment plus "Great map".
        assertEquals(2, fetchList("http://content.example/api.php?comment&pid=102").size());

        // The second page is loaded, then loaded again: it replaces what it showed.
        for (String comment : new String[]{"Second", "Third"}) {
            edit.setText(comment);
            popup.findViewById(R.id.imgSendCmt).performClick();
            // Waits until the last row shows the comment just sent.
            waitUntil(() -> text(row(comments, comments.getAdapter().getItemCount() - 1), R.id.tvTitle).equals(comment));
        }
        // After "Second" the second page holds one comment; after "Third" it is reloaded with two,
        // and these replace its earlier rows, giving 2 + 2 = 4 rows instead of 5.
        assertEquals(4, comments.getAdapter().getItemCount());
    }

    @Test
    public void theCodeDialogRefusesEmptyAndWrongCodes() throws Exception {
        // Turns on code checking in the loaded config, so the download button opens the code
        // dialog.
        AdConfigLoader.getInstance(app).getConfig().put("check_code", true);
        ItemDetailActivity activity = open("3", "101");
        // Drops the start of the full-screen ad, so the next started intent is the one opened by
        // the code button.
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.btnDownload).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText code = dialog.findViewById(R.id.edtSetCode);
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals("Please enter CODE", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.btnGetCode).performClick();
        String url = shadowOf(app).getNextStartedActivity().getDataString();
        assertTrue(url.startsWith("http://content.example/code.php?code="));
        // The code given is the text after the first '=' of the link.
        String given = url.substring(url.indexOf('=') + 1);
        // Always picks a different code: "1000" gives "1001", any other code gives "1000".
        code.setText(given.equals("1000") ? "1001" : "1000");
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals("Invalid CODE", ShadowToast.getTextOfLatestToast());
        // A wrong code leaves the dialog open.
        assertTrue(dialog.isShowing());

        code.setText(given);
        dialog.findViewById(R.id.btnConfirm).performClick();
        // The right code closes the dialog, and the next dialog offers to unlock all downloads.
        assertTrue(!dialog.isShowing());
        assertEquals("Unlock all downloads", shadowOf(latestDialog()).getTitle().toString());
    }

    /**
     * Waits for the "Download success!" dialog, then compares the saved file with the server's
     * castle.mcpack as text in the default charset.
     */
    private void downloadSucceeds(ItemDetailActivity activity) throws Exception {
        waitUntil(() -> latestDialog() != null && "Download success!".equals(String.valueOf(shadowOf(latestDialog()).getTitle())));
        File file = new File(activity.getDownloadPath());
        assertEquals(new String(Files.readAllBytes(new File("stubs/content-server/data/files/castle.mcpack").toPath())),
                new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void aFreeDownloadAsksForStorageDownloadsAndIsSpent() throws Exception {
        // Two free downloads, so the download does not go through billing.
        CoinManager.addCount(app, 2);
        ItemDetailActivity activity = open("3", "101");
        activity.findViewById(R.id.btnDownload).performClick();
        // Without the permission, the first tap only asks for storage access.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission result is delivered by calling the activity directly, which then starts
        // the download.
        activity.onRequestPermissionsResult(PermissionHelper.REQUEST_STORAGE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        downloadSucceeds(activity);
        // One free download is spent: 2 become 1, and the label follows.
        assertEquals(1, CoinManager.getCount(app));
        assertEquals("1 download free", text(activity, R.id.tvDownloadFree));

        shadowOf(app).clearNextStartedActivities();
        // The success dialog's positive button opens the saved file with ACTION_VIEW through a
        // content link.
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.mineza.acpemod/external/castle.mcpack", view.getDataString());
    }

    @Test
    public void aFailedDownloadIsNotReportedAsSuccessAndSpendsNothing() throws Exception {
        // One free download, which must still be there after the failure.
        CoinManager.addCount(app, 1);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RequestParams item = item("3", "101");
        // The item's download_url is changed to a file the server does not have, before the screen
        // is built.
        item.put("download_url", "http://content.example/files/gone.mcpack");
        ItemDetailActivity activity = build(item).setup().get();
        activity.findViewById(R.id.btnDownload).performClick();
        waitUntil(() -> "Download failed!".equals(ShadowToast.getTextOfLatestToast()));
        // No success dialog may be left showing after the failure.
        assertFalse(latestDialog().isShowing());
        assertEquals(1, CoinManager.getCount(app));
    }

    @Test
    public void withoutFreeDownloadsBillingFailsAndTheRewardedVideoUnlocks() throws Exception {
        // No free downloads are given, so the download button offers billing or a rewarded video.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ItemDetailActivity activity = open("3", "101");
        activity.findViewById(R.id.btnDownload).performClick();
        // The positive button tries billing, which fails with no store available.
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Error Billing!", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btnDownload).performClick();
        // The negative button asks to unlock by watching a video instead.
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        AlertDialog unlock = latestDialog();
        assertEquals("You need 50 coins to download. Watch videos get 50 coins free!", shadowOf(unlock).getMessage().toString());
        // Accepting the video unlocks the download, which then succeeds.
        click(unlock, AlertDialog.BUTTON_POSITIVE);
        downloadSucceeds(activity);
        // After the unlock and the download, no free downloads are left.
        assertEquals(0, CoinManager.getCount(app));
    }
}
