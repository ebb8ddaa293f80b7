/*
 * Gson-mapped payload of a pull reply, whose messages list defaults to empty; @Keep guards it
 * against shrinking.
 */
package com.kwai.xyz.push.core.pull.service.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.kwai.xyz.push.core.model.bean.XPushMessage

@Keep
class XPushListData (
    @SerializedName(value = "messages")
    val messages: List<XPushMessage> = ArrayList()
)
