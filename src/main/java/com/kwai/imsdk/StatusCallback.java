/*
 * Single-method callback that receives a StatusInfo update.
 */
package com.kwai.imsdk;

public interface StatusCallback {
    void onStatus(StatusInfo statusInfo);
}
