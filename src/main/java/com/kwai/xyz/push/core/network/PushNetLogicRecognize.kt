package com.kwai.xyz.push.core.network

import com.kwai.xyz.push.core.network.response.XPushResponse

/**
 * Tells a push server reply that failed in its body: a non-zero err_code fails the call with
 * err_msg, though the HTTP request itself went through.
 */
class PushNetLogicRecognize {

    fun recognize(response: Any?): Exception? {
        if (response is XPushResponse<*> && response.errCode != 0) {
            return IllegalStateException("push server error ${response.errCode}: ${response.errMsg}")
        }
        return null
    }
}
