package com.kwai.xyz.push.core.constants

/**
 * DO_NOT_INTERCEPT records nothing. The other two each map to their own message state.
 */
enum class XPushInterceptResult {
    /**
     * 业务方不拦截
     */
    DO_NOT_INTERCEPT,

    /**
     * 业务方处理消息, 并且不希望 push sdk 继续处理消息
     */
    INTERCEPT_AND_STOP,

    /**
     * 业务方处理消息, 并且希望 push sdk 继续注册 NotificationId / Market 等埋点等, 但 push sdk 无需展示
     */
    INTERCEPT_AND_SHOW_BY_BUSINESS,
}
