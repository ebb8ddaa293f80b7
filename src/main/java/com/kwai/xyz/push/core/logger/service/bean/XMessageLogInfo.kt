/*
 * Holds the identifiers of one message for a feedback log report; Gson writes each Kotlin property
 * under its serialized key, so channelId goes out as channel.
 */
package com.kwai.xyz.push.core.logger.service.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class XMessageLogInfo(
    @SerializedName("messageId")
    val messageId: Long = -1L,

    @SerializedName("channel")
    val channelId: Int,

    @SerializedName("messageType")
    val messageType: Int,

    @SerializedName("businessId")
    val businessId: Int,

    @SerializedName("serverKey")
    val serverKey: String? = null
)
