/*
 * Builds alert dialogs that cannot be cancelled and whose buttons report back through a
 * DialogCallback. show and showPurchaseDialog are fixed-argument shortcuts over showDialog.
 */
package com.mineza.mncpe.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogHelper {

    // A dialog whose one button closes it through onNegative.
    public static void show(Activity activity, String closeText, String message, String title, DialogCallback callback) {
        // show takes the message before the title and swaps them here into showDialog's
        // title-then-message order.
        showDialog(activity, null, closeText, title, message, callback);
    }

    /**
     * A null button text leaves that button out. With both texts null the dialog has no buttons,
     * and since it cannot be cancelled, neither back nor an outside tap closes it.
     */
    public static void showDialog(Activity activity, String positiveText, String negativeText, String title, String message, final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onPositive();
                }
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onNegative();
                }
            });
        }
        builder.show();
    }

    public static void showPurchaseDialog(Activity activity, DialogCallback callback) {
        // Purchase calls onPositive and Free calls onNegative, so callers branch on those two
        // methods.
        showDialog(activity, "Purchase", "Free", "Unlock all downloads",
                "Subscribe to download every item, or go on free.", callback);
    }
}
