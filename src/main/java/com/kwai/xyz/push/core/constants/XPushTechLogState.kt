package com.kwai.xyz.push.core.constants

/**
 * 只记录端侧技术状态
 */
enum class XPushTechLogState(val state: String) {

    /**
     * 数据库异常: 插入, 查找等失败
     */
    DB_ERROR("PUSH_TECH_DB_ERROR"),

    /**
     * 网络异常
     */
    NETWORK_ERROR("PUSH_TECH_NETWORK_ERROR"),

    /**
     * 小米 PUSH 初始化失败
     */
    MI_INIT_FAILED("PUSH_TECH_MI_INIT_FAILED"),

    /**
     * 无小米 PUSH 权限
     */
    MI_NO_PERMISSION("PUSH_TECH_MI_NO_PERMISSION"),

    /**
     * 消息图片加载失败
     */
    IMAGE_LOAD_FAILED("PUSH_TECH_IMAGE_LOAD_FAILED"),

    /**
     * 消息解析失败
     */
    MESSAGE_PARSE_FAILED("PUSH_TECH_MESSAGE_PARSE_FAILED"),

    /**
     * PUSH 注册失败
     */
    REGISTER_ERROR("PUSH_TECH_REGISTER_ERROR")
}
