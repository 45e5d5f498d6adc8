/*
 * A one-shot callback that tells the caller whether an ad load succeeded.
 */
package com.mineza.mncpe.action;

public interface AdListener {
    void onResult(boolean success);
}
