/*
 * Lets CoinManager tell its caller whether a rewarded ad was shown or a download was chosen
 * directly.
 */
package com.mineza.mncpe.action;

public interface DownloadCallback {
    void onAdShown();

    void onDownload();
}
