/*
 * Receives loaded history messages with a more flag, or an error; KwaiIMManager reports load
 * failures with code -2.
 */
package com.kwai.imsdk;

import com.kwai.imsdk.msg.BaseMessage;

import java.util.List;

public interface MessageListener {
    void onResult(boolean more, List<BaseMessage> msg);

    void onError(int code, String errorMsg);

}
