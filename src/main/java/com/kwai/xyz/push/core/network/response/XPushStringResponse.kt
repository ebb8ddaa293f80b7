package com.kwai.xyz.push.core.network.response

/**
 * XPushStringResponse
 */
class XPushStringResponse : XPushResponse<String>()
