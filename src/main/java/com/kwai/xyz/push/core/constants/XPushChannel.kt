/*
 * Push delivery channels; the Int value is what gets logged as channelId.
 */
package com.kwai.xyz.push.core.constants

enum class XPushChannel(val value: Int) {
    UNKNOWN(-1),

    FIREBASE(0),
    MI(1),
    PULL(2),
    HUAWEI(3);
}
