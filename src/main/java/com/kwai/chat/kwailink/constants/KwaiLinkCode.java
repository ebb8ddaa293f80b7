/*
 * Defines negative SDK-side error codes and predicates that classify server codes by exact value
 * or range.
 */
package com.kwai.chat.kwailink.constants;

public class KwaiLinkCode {

    //SDK通用错误码,10000表示连接错误码开头
    public final static int CODE_TIME_OUT = -1000; //请求超时
    public final static int CODE_LINK_ERROR = -1001; //链路有问题
    public final static int CODE_CACHED_TIME_OUT = -1002; //缓存请求超时
    public final static int CODE_EMPTY_DATA = -1003;// 成功返回上来的data为空
    public final static int CODE_SESSION_NOT_AVAILABLE = -1004;// SESSION不可用

    //判断错误码对应的是否为强制重连服务器错误码
    public static final boolean isForceReconnectCode(int code) {
        return (code == 10029);
    }

    //判断错误码对应的是否为连接错误码
    public static final boolean isLinkErrorCode(int code) {
        // The range is inclusive, so 10000 and 19999 both count; every specific code tested here,
        // from 10004 to 10029, also falls inside it.
        return (code >= 10000 && code <= 19999);
    }

    //判断错误码对应的是否为未注册错误码
    public static final boolean isNotRegister(int code) {
        return (code == 10018);
    }

    //判断错误码对应的是否为ServiceToken失效错误码
    public static final boolean isServiceTokenInvalidCode(int code) {
        return (code == 10004 || code == 10026 || code == 10027);
    }

    //判断错误码对应的是否为重新登录的错误码
    public static final boolean isReloginCode(int code) {
        return (code == 10025 || code == 10028);
    }

    //判断是否为成功的错误码
    public static final boolean isSuccessCode(int code) {
        // Only zero passes, so the negative SDK codes above all count as failures.
        return (code == 0);
    }

}
