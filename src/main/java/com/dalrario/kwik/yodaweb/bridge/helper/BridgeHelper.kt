package com.dalrario.kwik.yodaweb.bridge.helper

import com.kwai.yoda.hybrid.HybridSecurityPolicyChecker

object BridgeHelper {

    /**
     * 只有Yoda配置里允许注入cookie的域名才被信任
     */
    fun isTrustedUrl(url: String): Boolean = HybridSecurityPolicyChecker().isCookieAllowed(url)
}
