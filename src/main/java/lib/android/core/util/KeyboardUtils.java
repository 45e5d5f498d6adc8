/*
 * Shows or hides the on-screen keyboard for a view through the activity's InputMethodManager.
 */
package lib.android.core.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void show(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not made directly by the user, so the system may
        // decline it; the view should already have focus.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hide(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes through the view's window token, so the view must be attached to a window;
        // flag 0 sets no extra conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
