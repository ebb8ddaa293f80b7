/*
 * Base interceptor that selects messages by business id. A match runs onIntercepted and ends the
 * chain with DO_NOT_INTERCEPT; any other message goes to proceed().
 */
package com.dalrario.kwik.push.intercept.core

import com.kwai.xyz.push.core.constants.XPushInterceptResult

abstract class PushInterceptor2 : PushInterceptor {
  override fun intercept(chain: PushInterceptor.Chain): XPushInterceptResult {
    return if (shouldIntercept(chain.message().businessId)) {
      onIntercepted(chain)
      XPushInterceptResult.DO_NOT_INTERCEPT
    } else {
      chain.proceed()
    }
  }

  abstract fun shouldIntercept(businessId: Int): Boolean

  abstract fun onIntercepted(chain: PushInterceptor.Chain)

}
