/*
 * Runs interceptors in list order: each proceed() builds a chain for the next index and passes it
 * to the interceptor at this index, whose result travels back up.
 */
package com.dalrario.kwik.push.intercept.core

import com.kwai.xyz.push.core.constants.XPushInterceptResult
import com.kwai.xyz.push.core.model.bean.XPushMessage

class RealChain(private val mInterceptors: List<PushInterceptor>, private val mMessage: XPushMessage, private val index: Int) : PushInterceptor.Chain {

  /**
   * Counts proceed() calls on this chain object; a second call throws, so each interceptor can
   * continue the chain at most once.
   */
  private var callCount: Int = 0

  override fun message(): XPushMessage = mMessage

  override fun proceed(): XPushInterceptResult {
    // Calling proceed() past the last interceptor throws, so the last interceptor in the list must
    // return without proceeding.
    if (index >= mInterceptors.size) throw AssertionError("mIndex is overflow: ${mInterceptors.size}")

    callCount++
    val interceptor = mInterceptors[index]

    // The interceptor that received this chain is the previous one in the list.
    if (callCount > 1) {
      throw IllegalStateException("uri interceptor ${mInterceptors[index - 1]} must call proceed() exactly once")
    }

    val next = RealChain(mInterceptors, mMessage, index + 1)
    return interceptor.intercept(next)
  }
}
