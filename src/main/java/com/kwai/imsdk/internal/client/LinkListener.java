/*
 * Callback receiving updated server time values from the link.
 */
package com.kwai.imsdk.internal.client;

public interface LinkListener {

    /**
     * 服务器返回更新后的时间
     */
    void onTimeChanged(long serverTime);

}
