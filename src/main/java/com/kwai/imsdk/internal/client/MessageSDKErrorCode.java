/*
 * Defines SDK-local error codes 1000 to 1005, each paired with an uppercase text message.
 */
package com.kwai.imsdk.internal.client;

//custom code value start from 1000

public final class MessageSDKErrorCode {

    /**
     * Codes run consecutively from 1000; 1004 is the value the channel and group clients use for
     * bad input and local request failures.
     */
    public enum ERROR {

        /**
         * 未登录
         */
        NOT_LOGIN(1000, "NOT LOGIN"),
        /**
         * 数据库打开失败
         */
        DATABASE_OPEN_FAIL(1001, "DATABASE OPEN FAIL"),
        /**
         * 没有网络
         */
        NO_NETWORK(1002, "NO NETWORK"),

        /**
         * 发送消息超时
         */
        SEND_MSG_TIMEOUT(1003, "SEND MSG TIMEOUT"),
        /**
         * 消息体的参数校验出现问题
         */
        MSG_BODY_WRONGFUL(1004, "MSG BODY WRONGFUL"),

        /**
         * 数据库更新失败
         */
        DATABASE_UPDATE_FAIL(1005, "DATABASE UPDATE FAIL"),

        ;

        public final int code;
        public final String msg;

        ERROR(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

}
