package com.kwai.imsdk;

import com.kwai.imsdk.msg.CustomMsg;

/**
 * 消息过滤器.
 */
@Deprecated
public interface MessageFilter {

    /**
     * 判断消息是否通过过滤
     */
    boolean accept(CustomMsg msg);

}
