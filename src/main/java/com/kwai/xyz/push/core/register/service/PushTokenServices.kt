/*
 * Holds one PushTokenRegisterService, built by RpcServiceFactory on the first getService call and
 * reused after that.
 */
package com.kwai.xyz.push.core.register.service

import com.kwai.xyz.push.core.network.RpcServiceFactory

object PushTokenServices {
  private val serviceLazy =
    lazy { RpcServiceFactory.create(PushTokenRegisterService::class.java) }

  fun getService() = serviceLazy.value
}
