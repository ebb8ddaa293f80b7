package com.kwai.xyz.push.core.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * CommonResponse
 */
@Keep
open class XPushResponse<T> {
    /**
     * 返回数据
     */
    @SerializedName("data")
    var data: T? = null

    /**
     * 错误码
     */
    @SerializedName("err_code")
    var errCode: Int = 0

    /**
     * 错误信息
     */
    @SerializedName("err_msg")
    var errMsg = ""
}
