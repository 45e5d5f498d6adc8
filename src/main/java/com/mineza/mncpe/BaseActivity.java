/*
 * A base for screens that share a toolbar and a blocking loading dialog. A subclass assigns
 * toolbar before calling initScreen, which shows the dialog, and calls finishLoading once its data
 * has arrived.
 */
package com.mineza.mncpe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

public class BaseActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    private ProgressDialog loadingDialog;

    // Sets the screen's toolbar as its action bar and shows the loading dialog until finishLoading.
    public void initScreen(Activity activity) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage("Loading...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void finishLoading() {
        // Does nothing when initScreen has not run or the dialog is already closed, so extra calls
        // are harmless.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public Context getContext() {
        return this;
    }
}
