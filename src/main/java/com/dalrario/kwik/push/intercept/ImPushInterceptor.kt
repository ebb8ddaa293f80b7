/*
 * Hands push messages with business id 2 to the message module and ends the chain for them. Any
 * other message goes on to the next interceptor.
 */
package com.dalrario.kwik.push.intercept

import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.message.MessageModuleBridge
import com.dalrario.kwik.push.intercept.core.PushInterceptor
import com.kwai.xyz.push.core.constants.XPushInterceptResult

class ImPushInterceptor : PushInterceptor {
  override fun intercept(chain: PushInterceptor.Chain): XPushInterceptResult {
    if (chain.message().businessId == 2) {
      // The module's answer picks the result: shown means INTERCEPT_AND_SHOW_BY_BUSINESS, not
      // shown means DO_NOT_INTERCEPT. Later interceptors are skipped either way.
      return if (sendImPush(chain)) XPushInterceptResult.INTERCEPT_AND_SHOW_BY_BUSINESS else XPushInterceptResult.DO_NOT_INTERCEPT
    }
    return chain.proceed()
  }

  private fun sendImPush(chain: PushInterceptor.Chain): Boolean {
    // Long.hashCode folds the 64-bit message id into the Int the module takes, so ids that differ
    // only in ways the fold cancels out get the same Int.
    return ModuleLoader.getModule(MessageModuleBridge::class.java)
        .onShowImPush(java.lang.Long.valueOf(chain.message().id).hashCode(), chain.message().extra)
  }

  companion object
}
