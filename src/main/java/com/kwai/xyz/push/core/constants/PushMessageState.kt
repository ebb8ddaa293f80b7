/*
 * Lifecycle states of a push message; each state string is sent by MessageLogRecorder as the state
 * of the server log and as the action of the Kanas task event. The terminal skip states
 * (duplicate, expired, overflow, not logged in, fallback or frequency control, business intercept,
 * no permission) each mark where handling of a message stopped. NOTIFIED and CLICKED follow a
 * successful display, and ERROR carries a PushErrorType value alongside it.
 */
package com.kwai.xyz.push.core.constants

enum class PushMessageState(val state: String) {

    /**
     * 无效消息
     */
    INVALID("PUSH_INVALID"),

    /**
     * 收到消息
     */
    RECEIVED("PUSH_RECEIVED"),

    /**
     * 跳过后续处理，重复消息
     */
    DUPLICATED("PUSH_DUPLICATED"),

    /**
     * 等待通知栏不忙
     */
    WAIT_SHOW("PUSH_WAIT_SHOW"),

    /**
     * 跳过后续处理，已过期消息
     */
    EXPIRED("PUSH_EXPIRED"),

    /**
     * 跳过后续处理，缓存爆仓
     */
    OVERFLOW("PUSH_OVERFLOW"),

    /**
     * 跳过后续处理，未登录
     */
    NOT_LOGIN("PUSH_NOT_LOGIN"),

    /**
     * 跳过后续处理，兜底控制
     */
    FALLBACK_CONTROL("PUSH_FALLBACK_CONTROL"),

    /**
     * 跳过后续处理，通知频率控制
     */
    FREQ_CONTROL("PUSH_FREQ_CONTROL"),

    /**
     * 跳过后续处理，业务拦截 业务逻辑: 不往系统通知栏发送通知
     */
    INTERCEPTED_AND_STOP("PUSH_INTERCEPTED_AND_STOP"),

    /**
     * 跳过后续处理，业务拦截 业务逻辑: 业务会自己完成消息的展示
     */
    INTERCEPTED_AND_SHOW_BY_BUSINESS("PUSH_INTERCEPTED_AND_SHOW_BY_BUSINESS"),

    /**
     * 跳过后续处理，无系统通知权限
     */
    NO_PERMISSION("PUSH_AUTH_NOTIFIED"),

    /**
     * 消息通知成功
     */
    NOTIFIED("PUSH_NOTIFIED"),

    /**
     * 消息点击
     */
    CLICKED("PUSH_CLICKED"),

    /**
     * 消息错误
     */
    ERROR("PUSH_ERROR")
}
