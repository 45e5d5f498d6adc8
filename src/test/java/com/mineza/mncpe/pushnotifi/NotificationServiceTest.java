package com.mineza.mncpe.pushnotifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.mineza.acpemod.R;
import com.mineza.mncpe.AppTestBase;
import com.mineza.mncpe.ItemDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NotificationServiceTest extends AppTestBase {

    @Test
    public void aPushPostsTheNotificationWhoseTapOpensTheItem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject data = new JSONObject().put("description", "Ride the rapids").put("post_title", "River Map")
                .put("category_name", "Adventure").put("post_id", "101").put("image", "http://content.example/files/item.png")
                .put("download_url", "http://content.example/files/castle.mcpack").put("file_size", "1 MB").put("author", "Sam")
                .put("date", "2024-05-01").put("version", "2.0").put("type", "Map").put("rating", "5");
        Intent push = new Intent(app, NotificationService.class).putExtra("payload", new JSONObject().put("data", data).toString());
        Robolectric.buildService(NotificationService.class, push).create().startCommand(0, 1);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("A GREAT NEW MOD - River Map", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Ride the rapids", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy");
        assertEquals(day.parse(day.format(new Date())).getTime(),
                PreferenceManager.getDefaultSharedPreferences(app).getLong("time_check", 0));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, tap).setup().get();
        assertEquals("Ride the rapids", text(detail, R.id.tvDescription));
        assertEquals("Version: 2.0", text(detail, R.id.tvVersion));
    }
}
