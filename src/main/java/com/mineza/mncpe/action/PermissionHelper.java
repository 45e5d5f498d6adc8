/*
 * Checks for the storage write permission, and requests it, against one activity held in a static
 * field. init must run first, because both checks use the activity it stores.
 */
package com.mineza.mncpe.action;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {
    /**
     * The request code passed to requestPermissions; the activity's onRequestPermissionsResult
     * receives it with the user's answer.
     */
    public static final int REQUEST_STORAGE = 100;

    private static Activity activity;

    public static void init(Activity current) {
        activity = current;
    }

    public static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    // Asks for the storage permission when it is missing; the answer arrives in onRequestPermissionsResult.
    public static boolean checkStoragePermission() {
        if (isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        // false only means that the request was sent, not that the user refused it.
        return false;
    }
}
