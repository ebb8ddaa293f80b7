package com.kwai.xyz.push.core.config.service.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 配置信息
 */
@Keep
data class XPushConfigBean(

    /**
     * 策略：每个用户最多推多少条推送
     */
    @SerializedName("maxTotalCount")
    val maxTotalCount: Int = 9,

    /**
     * 策略：每个用户最少多久之后能够收到下一条推送，单位为 s
     */
    @SerializedName("minPushInterval")
    val minPushInterval: Long = 5 * 60L,

    /**
     * 沉默期开始时间
     */
    @SerializedName("silenceTimeBegin")
    val silenceTimeBegin: Int = 0,

    /**
     * 沉默期结束时间
     */
    @SerializedName("silenceTimeEnd")
    val silenceTimeEnd: Int = 8,

    /**
     * 本地消息队列的容量
     */
    @SerializedName("localQueueCapacity")
    val localQueueCapacity: Int = 15,

    /**
     * 默认兜底总数量
     */
    @SerializedName("fallbackTotalCount")
    val fallbackTotalCount: Int = 50,

    /**
     * 兜底消息数量区间
     */
    @SerializedName("fallbackRangeCount")
    val fallbackRangeCount: Int = 5
)
