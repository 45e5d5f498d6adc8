/*
 * Turns each incoming push payload into a custom local notification. onNotificationProcessing
 * makes sure the channel exists on Android 8.0+ and copies the payload's item fields into a
 * RequestParams parcel on an Intent for ItemDetailActivity. It then downloads the payload image
 * for a big-picture style, posts the notification and stores today's midnight timestamp through
 * AdIdStore. Returning true tells the OneSignal extender that the payload was handled, so it does
 * not show its own notification.
 */
package com.mineza.mncpe.pushnotifi;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;
import com.mineza.acpemod.R;
import com.mineza.mncpe.ItemDetailActivity;
import com.mineza.mncpe.network.AdIdStore;
import com.mineza.mncpe.constants.ItemDataKeys;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import lib.android.core.model.RequestParams;

public class NotificationService extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {

        // These stay empty if reading the payload fails early, so the notification still posts
        // with only the title prefix.
        String messageTitle = "", messgaeBody = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // This ID must match the one given to the builder below. Creating it again on every
            // push is harmless because the system keeps the existing channel.
            NotificationChannel channel = new NotificationChannel("com.mineza.acpemod", name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        Intent targetIntent = new Intent(this, ItemDetailActivity.class);


        Bitmap bigPicture = null;

        // getString throws when a key is missing, and the whole try then jumps to the catch. The
        // extras are attached before the image download, so a failed download still leaves the
        // intent filled, but a missing key leaves it without extras.
        try {

            JSONObject data = receivedResult.payload.additionalData;
            RequestParams requestParams = new RequestParams();

            messgaeBody = data.getString(ItemDataKeys.DESCRIPTION);
            messageTitle = data.getString(ItemDataKeys.TITLE);


            requestParams.put(ItemDataKeys.CATEGORY_NAME, data.getString(ItemDataKeys.CATEGORY_NAME));
            requestParams.put(ItemDataKeys.ITEM_ID, data.getString(ItemDataKeys.ITEM_ID));
            requestParams.put(ItemDataKeys.IMAGE_URL, data.getString(ItemDataKeys.IMAGE_URL));
            requestParams.put(ItemDataKeys.DOWNLOAD_URL, data.getString(ItemDataKeys.DOWNLOAD_URL));
            requestParams.put(ItemDataKeys.FILE_SIZE, data.getString(ItemDataKeys.FILE_SIZE));
            requestParams.put(ItemDataKeys.AUTHOR, data.getString(ItemDataKeys.AUTHOR));
            requestParams.put(ItemDataKeys.TITLE, messageTitle);
            requestParams.put(ItemDataKeys.DESCRIPTION, messgaeBody);
            requestParams.put(ItemDataKeys.DATE, data.getString(ItemDataKeys.DATE));
            requestParams.put(ItemDataKeys.VERSION, data.getString(ItemDataKeys.VERSION));
            requestParams.put(ItemDataKeys.TYPE, data.getString(ItemDataKeys.TYPE));
            requestParams.put(ItemDataKeys.RATING, data.getString(ItemDataKeys.RATING));

            Bundle bundle = new Bundle();
            // The "data" key carries the item fields and "type" tags the launch with the value
            // "notifi".
            bundle.putParcelable("data", requestParams);
            bundle.putString("type", "notifi");

            targetIntent.putExtras(bundle);

            // The download runs synchronously on the calling thread. Try-with-resources closes the
            // stream and finally disconnects even if decoding fails. decodeStream returns null for
            // undecodable data, which leaves the big-picture style without an image.
            URL bigPictureUrl = new URL(data.getString(ItemDataKeys.IMAGE_URL));
            HttpURLConnection connection = (HttpURLConnection) bigPictureUrl.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                bigPicture = BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // CLEAR_TOP with SINGLE_TOP reuses an ItemDetailActivity already on top instead of
        // stacking a new one. Because the request code is always 0, FLAG_UPDATE_CURRENT makes
        // every notification share one PendingIntent whose extras become the latest item's.
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent
                .getActivity(this, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this, "com.mineza.acpemod")
                .setContentTitle("A GREAT NEW MOD - " + messageTitle)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigPicture))
                .setContentText(messgaeBody)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(this);

        // The fixed ID 0 replaces any earlier notification from this service, so only the latest
        // push stays visible.
        notificationManager.notify(0, mNotifyBuilder.build());

        // Formatting and then parsing with a day-only pattern drops the time of day. For example,
        // a push at 14:30 stores the epoch millis for 00:00 of the same local day.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

        try {
            Date date = formatter.parse(formatter.format(new Date()));
            AdIdStore.setTimeCheck(this, date.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return true;
    }
}
