/*
 * A callback for the two outcomes of a billing flow: onSuccess or onFailure.
 */
package com.mineza.mncpe.action;

public interface BillingListener {
    void onSuccess();

    void onFailure();
}
