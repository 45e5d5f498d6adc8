/*
 * Receives which button of a DialogHelper dialog was pressed: the positive or the negative one.
 */
package com.mineza.mncpe.action;

public interface DialogCallback {
    void onPositive();

    void onNegative();
}
