/*
 * Names the command strings sent to the server and the local layer request names, plus helpers
 * that classify a command by prefix or exact match.
 */
package com.kwai.chat.kwailink.constants;

public class KwaiLinkCmd {

    //是否为Push消息，Push.开头的
    public static final boolean isPushCmd(String cmd) {
        // Null returns false; any command with the Push. prefix matches, Push.Notifier included.
        return ((cmd != null) && (cmd.startsWith("Push.")));
    }

    //是否为Push的PushNotifier消息
    public static final boolean isPushNotifierCmd(String cmd) {
        // Calling equals on the literal makes a null cmd return false rather than throw.
        return "Push.Notifier".equals(cmd);
    }

    //是否为KwaiLink Ping消息
    public static final boolean isPingCmd(String cmd) {
        return "Basic.Ping".equals(cmd);
    }

    //KwaiLink客户端到服务器的请求命令
    public static final String KWAI_LINK_CMD_HANDSHAKE = "Basic.Handshake";//握手请求
    public static final String KWAI_LINK_CMD_KEEPALIVE = "Basic.KeepAlive";//KeepAlive请求
    public static final String KWAI_LINK_CMD_REGISTER = "Basic.Register";//登录KwaiLink服务请求
    public static final String KWAI_LINK_CMD_PUSH_NOTIFIER = "Push.Notifier";//Push通知请求
    public static final String KWAI_LINK_CMD_PING = "Basic.Ping";//Ping请求
    public static final String KWAI_LINK_CMD_UNREGISTER = "Basic.Unregister";//登出KwaiLink服务请求

    /**
     * Local names use a KwaiLink. prefix, so isPushCmd never matches them.
     */
    public static final String LOCAL_KWAI_LINK_CMD_SESSION = "KwaiLink.Session";   //session层内部的请求
    public static final String LOCAL_KWAI_LINK_CMD_SOCKET = "KwaiLink.Socket";     //socket层内部的请求
    public static final String LOCAL_KWAI_LINK_CMD_DNS = "KwaiLink.Dns";           //Dns层内部的请求

}
