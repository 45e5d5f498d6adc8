/*
 * A dialog fragment that offers a random prize of free downloads, drawn once per instance.
 * Watching the rewarded video through AdConfigLoader adds the prize to a counter kept in
 * PrefsStore. When the video closes after a reward, the dialog reports onAdShown and closes. The
 * download button skips the video, reports onDownload and closes. getCount and addCount are
 * static, so other code can read and change the counter without a dialog.
 */
package com.mineza.mncpe.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.mineza.acpemod.R;
import com.mineza.mncpe.AdConfigLoader;
import com.mineza.mncpe.action.DownloadCallback;

import java.util.Random;

import lib.android.core.util.PrefsStore;

// The lucky spin: it wins a few free downloads, which a rewarded video adds to the count.
public class CoinManager extends DialogFragment {
    /**
     * The preference key for the counter; its value is stored as a decimal string, which getCount
     * parses.
     */
    private static final String KEY_COUNT = "free_download_count";

    private final String message;
    private final DownloadCallback callback;
    /**
     * nextInt(3) gives 0 to 2, so the prize runs from 1 to 3 (a draw of 2 becomes 3). It is fixed
     * when the fragment is created and is shown in tvPrize.
     */
    private final int prize = new Random().nextInt(3) + 1;
    private boolean rewarded;

    public CoinManager(String message, DownloadCallback callback) {
        this.message = message;
        this.callback = callback;
    }

    public static int getCount(Context context) {
        // Reads 0 when nothing is saved yet; a stored value that is not a decimal int makes
        // parseInt throw NumberFormatException.
        return Integer.parseInt(PrefsStore.getString(KEY_COUNT, context, "0"));
    }

    public static void addCount(Context context, int count) {
        // The sum is saved back as a string, so a stored 2 plus a prize of 3 saves "5"; a negative
        // count lowers the total.
        PrefsStore.save(KEY_COUNT, String.valueOf(getCount(context) + count), context);
    }

    public String getDialogTag() {
        return "CoinManager";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_coin, container, false);
        ((TextView) view.findViewById(R.id.tvMessage)).setText(message);
        ((TextView) view.findViewById(R.id.tvPrize)).setText("You won " + prize + " free downloads!");
        view.findViewById(R.id.btnWatch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                watchVideo();
            }
        });
        view.findViewById(R.id.btnDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDownload();
                dismiss();
            }
        });
        return view;
    }

    private void watchVideo() {
        AdConfigLoader.getInstance(getContext()).showRewardedVideo(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem reward) {
                // The flag ties the close handler to a reward: a video closed early brings no
                // onRewarded, and the dialog then stays open.
                rewarded = true;
                addCount(getContext(), prize);
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Without a reward the dialog stays open, so the download button can still be
                // pressed.
                if (rewarded) {
                    callback.onAdShown();
                    dismiss();
                }
            }

            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoCompleted() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }
        });
    }
}
