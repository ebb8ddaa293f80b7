/*
 * Fetches push display limits from the server and copies them into PushShownStats, which keeps
 * them for the getters. The request is asynchronous. Until the success callback has run
 * applyConfig, the getters return whatever PushShownStats already held. A failed or empty response
 * leaves those values as they were. Each getter simply reads back one stored value, except the
 * interval getter, which converts seconds to milliseconds.
 */
package com.kwai.xyz.push.core.config

import com.android.kwai.foundation.network.IRpcService
import com.kwai.xyz.push.core.config.service.PushConfigServices
import com.kwai.xyz.push.core.config.service.bean.PushConfigResponse
import com.kwai.xyz.push.core.config.service.bean.XPushConfigBean
import com.kwai.xyz.push.core.constants.XPushTechLogState
import com.kwai.xyz.push.core.logger.TechLogger
import com.kwai.xyz.push.core.util.PushLogger
import com.kwai.xyz.push.core.util.PushShownStats

import java.util.concurrent.TimeUnit

/**
 * 负责拉取各种推送相关的配置，例如展示队列容量，展示间隔 等
 */
object PushConfig {

    fun initialize() {
        PushLogger.debug("PushConfigManager", "initialize() called")
        // The cancel handle returned by fetchConfig is not kept here. Per PushConfigApi, both
        // callbacks run on a worker thread.
        PushConfigServices.getPushConfigService().fetchConfig(object : IRpcService.CallbackAdapter<PushConfigResponse>() {

            override fun onSuccess(response: PushConfigResponse?) {
                PushLogger.debug(
                    "PushConfigManager", "onSuccess() called with: response = [ $response ]"
                )
                // A null response or null data skips applyConfig, so the earlier stored values
                // stay in effect.
                response?.data?.apply {
                    applyConfig(this)
                }
            }

            override fun onFailure(exception: Exception, response: PushConfigResponse?) {
                PushLogger.error("PushConfigManager", "onFailure: ", exception)
                TechLogger.logStatus(
                    XPushTechLogState.NETWORK_ERROR, "fetch config failed"
                )
            }


        })
    }

    private fun applyConfig(bean: XPushConfigBean) {
        PushShownStats.setMaxCountPerDay(bean.maxTotalCount)
        PushShownStats.setMinIntervalInSecond(bean.minPushInterval)
        PushShownStats.setSilenceTimeBegin(bean.silenceTimeBegin)
        PushShownStats.setSilenceTimeEnd(bean.silenceTimeEnd)
        PushShownStats.setLocalQueueCapacity(bean.localQueueCapacity)
        PushShownStats.setFallbackTotalCount(bean.fallbackTotalCount)
        PushShownStats.setFallbackRangeCount(bean.fallbackRangeCount)
    }

    fun getMaxTotalCount(): Int {
        return PushShownStats.getMaxCountPerDay()
    }

    /**
     * For example, a stored interval of 300 seconds is returned as 300000 milliseconds.
     */
    fun getMinPushIntervalMillis(): Long {
        return TimeUnit.SECONDS.toMillis(PushShownStats.getMinIntervalInSecond())
    }

    fun getSilenceTimeBegin(): Int {
        return PushShownStats.getSilenceTimeBegin()
    }

    fun getSilenceTimeEnd(): Int {
        return PushShownStats.getSilenceTimeEnd()
    }

    fun getLocalQueueCapacity(): Int {
        return PushShownStats.getLocalQueueCapacity()
    }

    fun getFallbackTotalCount(): Int {
        return PushShownStats.getFallbackTotalCount()
    }

    fun getFallbackRangeCount(): Int {
        return PushShownStats.getFallbackRangeCount()
    }
}
