package com.kwai.xyz.push.core.config.service.bean

import com.kwai.xyz.push.core.network.response.XPushResponse

/**
 * 配置信息的返回
 */
class PushConfigResponse : XPushResponse<XPushConfigBean>()
