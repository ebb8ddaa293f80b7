package com.dalrario.kwik.push.xyz

import com.dalrario.kwik.push.xyz.interceptor.FirstInterceptor
import com.dalrario.kwik.push.xyz.interceptor.SecondInterceptor
import com.dalrario.kwik.push.xyz.interceptor.ThirdInterceptor
import com.dalrario.kwik.push.xyz.interceptor.chain.InterceptorChain
import com.dalrario.kwik.push.xyz.interceptor.chain.PushInterceptor
import com.kwai.xyz.push.core.constants.XPushInterceptResult
import com.kwai.xyz.push.core.model.bean.XPushMessage

/**
 * Runs each push message through a fixed, ordered chain: First, Second, then Third interceptor.
 */
class InterceptorRegistry {
    /**
     * Lazy so the interceptors are created on the first message, not when the registry is built.
     */
    private val mInterceptors: ArrayList<PushInterceptor> by lazy { arrayListOf(FirstInterceptor(), SecondInterceptor(), ThirdInterceptor()) }

    fun intercept(message: XPushMessage): XPushInterceptResult {
        // Starting index 0 means the chain always begins with FirstInterceptor.
        return InterceptorChain(mInterceptors, message, 0).proceed()
    }
}
