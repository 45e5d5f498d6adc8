/*
 * Persists ad-network IDs, a category type ID, a time value and per-item like flags as key/value
 * pairs through PrefsStore, so values written after a settings fetch can be read back on later
 * runs. Every method is a static one-line wrapper around one preference key, and a setter and its
 * getter must use the same key string. Each string getter falls back to its own key text, so an
 * unset ID reads back as that text rather than null or empty.
 */
package com.mineza.mncpe.network;

import android.content.Context;

import lib.android.core.util.PrefsStore;

public class AdIdStore {

    public static String getCategoryTypeId(Context context) {
        return PrefsStore.getString("TYPE_CAT_ID",context,"TYPE_CAT_ID");
    }

    public static void setTimeCheck(Context context, long values) {
        PrefsStore.save("time_check",values,context);
    }

    public static void setCategoryTypeId(Context context, String values) {
        PrefsStore.save("TYPE_CAT_ID",values,context);
    }

    /**
     * Like flags get one key per item, made of "like" followed by the id; an id of "7" is stored
     * under "like7".
     */
    public static void setLiked(String id,Context context, boolean like) {
        PrefsStore.save(  "like"+id, like,context);
    }

    public static boolean isLiked(String id,Context context) {
        // Returns false when no flag has been saved for this id.
        return PrefsStore.getBoolean("like"+id,context,false);
    }

    public static String getAdmobAppId(Context context) {
        return PrefsStore.getString("YOUR_ADMOB_APP_ID",context,"YOUR_ADMOB_APP_ID");
    }
    public static void setAdmobAppId(Context context, String values) {
        PrefsStore.save("YOUR_ADMOB_APP_ID",values,context);
    }

    public static String getAdmobBannerId(Context context) {
        return PrefsStore.getString("YOUR_ADMOB_BANNER_ID",context,"YOUR_ADMOB_BANNER_ID");
    }
    public static void setFanAppId(Context context, String values) {
        PrefsStore.save("app_id_fan",values,context);
    }

    public static String getFanBannerId(Context context) {
        return PrefsStore.getString("YOUR_FAN_BANNER_ID",context,"YOUR_FAN_BANNER_ID");
    }
    public static void setAdmobBannerId(Context context, String values) {
        PrefsStore.save("YOUR_ADMOB_BANNER_ID",values,context);
    }

    public static String getAdmobFullId(Context context) {
        return PrefsStore.getString("YOUR_ADMOB_FULL_ID",context,"YOUR_ADMOB_FULL_ID");
    }

    public static void setFanBannerId(Context context, String values) {
        PrefsStore.save("YOUR_FAN_BANNER_ID",values,context);
    }

    public static String getFanFullId(Context context) {
        return PrefsStore.getString("YOUR_FAN_FULL_ID",context,"YOUR_FAN_FULL_ID");
    }
    public static void setAdmobFullId(Context context, String values) {
        PrefsStore.save("YOUR_ADMOB_FULL_ID",values,context);
    }

    public static String getAdmobVideoId(Context context) {
        return PrefsStore.getString("YOUR_ADMOB_VIDEO_ID",context,"YOUR_ADMOB_VIDEO_ID");
    }

    public static void setFanFullId(Context context, String values) {
        PrefsStore.save("YOUR_FAN_FULL_ID",values,context);
    }

    /**
     * The FAN video ID uses a key of its own style, shared with setFanVideoId below; renaming one
     * without the other would make reads fall back to the key text.
     */
    public static String getFanVideoId(Context context) {
        return PrefsStore.getString("video_fan",context,"video_fan");
    }
    public static void setAdmobVideoId(Context context, String values) {
        PrefsStore.save("YOUR_ADMOB_VIDEO_ID",values,context);
    }
    public static void setFanVideoId(Context context, String values) {
        PrefsStore.save("video_fan",values,context);
    }
}
