/*
 * Accepts every business id with an empty handler, so PushInterceptor2 returns DO_NOT_INTERCEPT
 * and later interceptors never run.
 */
package com.dalrario.kwik.push.intercept

import com.dalrario.kwik.push.intercept.core.PushInterceptor
import com.dalrario.kwik.push.intercept.core.PushInterceptor2

class AlwaysShowInterceptor : PushInterceptor2() {
  override fun shouldIntercept(businessId: Int): Boolean {
    return true
  }

  override fun onIntercepted(chain: PushInterceptor.Chain) {
  }

}
