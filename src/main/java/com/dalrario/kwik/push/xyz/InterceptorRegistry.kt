/*
 * Runs push messages through a fixed list of interceptors (badge, IM, then always-show). It starts
 * a RealChain at index 0 over that list and returns the chain's result.
 */
package com.dalrario.kwik.push.xyz

import com.dalrario.kwik.push.intercept.AlwaysShowInterceptor
import com.dalrario.kwik.push.intercept.BadgeInterceptor
import com.dalrario.kwik.push.intercept.ImPushInterceptor
import com.dalrario.kwik.push.intercept.core.PushInterceptor
import com.dalrario.kwik.push.intercept.core.RealChain
import com.kwai.xyz.push.core.constants.XPushInterceptResult
import com.kwai.xyz.push.core.model.bean.XPushMessage

class InterceptorRegistry {
    /**
     * The list is built lazily on the first intercept, reused afterwards and passed to RealChain
     * in this order.
     */
    private val mInterceptors: ArrayList<PushInterceptor> by lazy { arrayListOf(BadgeInterceptor(), ImPushInterceptor(), AlwaysShowInterceptor()) }

    fun intercept(message: XPushMessage): XPushInterceptResult {
        return RealChain(mInterceptors, message, 0).proceed()
    }
}
