/*
 * Defines a push interceptor chain: each interceptor reads the message from its Chain and may call
 * proceed() to run the next one.
 */
package com.dalrario.kwik.push.intercept.core

import com.kwai.xyz.push.core.constants.XPushInterceptResult
import com.kwai.xyz.push.core.model.bean.XPushMessage

interface PushInterceptor {
  fun intercept(chain: Chain): XPushInterceptResult

  interface Chain {
    fun proceed(): XPushInterceptResult

    fun message(): XPushMessage
  }
}
