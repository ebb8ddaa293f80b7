/*
 * Keeps user-facing texts for messages that failed to send, keyed by each message's hashCode.
 * recordError maps the error code to a string resource, using the JSON error info for code 24100;
 * unknown codes map to an empty string. hasError reports an entry only while the message's send
 * status is 2, and hasErrorText also requires the text to be non-empty. clearErrors drops every
 * entry.
 */
package com.dalrario.kwik.message.detail.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.message.event.MessageErrorInfo;
import com.dalrario.kwik.util.ResourceUtils;
import com.kwai.imsdk.msg.BaseMessage;

import java.util.HashMap;
import java.util.Map;

public final class MessageErrorTips {
    /**
     * Keys are hash codes, so messages with equal hash codes share one entry, and a later record
     * replaces an earlier one.
     */
    public Map<Integer, String> messageErrors = new HashMap<>();

    public void recordError(BaseMessage baseMessage, String errorInfo, int errorCode) {
        this.messageErrors.put(Integer.valueOf(baseMessage.hashCode()), errorMessage(errorCode, errorInfo));
    }

    public void clearErrors() {
        this.messageErrors.clear();
    }

    public boolean hasError(BaseMessage baseMessage) {
        return this.messageErrors.containsKey(Integer.valueOf(baseMessage.hashCode())) && baseMessage.getSendStatus() == 2;
    }

    public String getError(BaseMessage baseMessage) {
        return this.messageErrors.get(Integer.valueOf(baseMessage.hashCode()));
    }

    public boolean hasErrorText(BaseMessage baseMessage) {
        return hasError(baseMessage) && !TextUtils.isEmpty(getError(baseMessage));
    }

    public String errorMessage(int errorCode, String errorInfo) {
        String empty = "";
        if (errorCode == 24201) {
            return ResourceUtils.getFormattedString(R.string.need_follow_or_response, new Object[0]);
        }
        if (errorCode == 24202) {
            return ResourceUtils.getFormattedString(R.string.im_other_message_type_error, new Object[0]);
        }
        if (errorCode != 24100) {
            return empty;
        }
        // Code 24100 carries a detailed reason in the JSON error info
        if (parseErrorCode(errorInfo) == 8001) {
            return ResourceUtils.getFormattedString(R.string.message_limit_blocked, new Object[0]);
        }
        if (parseErrorCode(errorInfo) == 8002) {
            return ResourceUtils.getFormattedString(R.string.message_limit_followed, new Object[0]);
        }
        if (parseErrorCode(errorInfo) == 8003) {
            return ResourceUtils.getFormattedString(R.string.message_limit_followed_each_other, new Object[0]);
        }
        return empty;
    }

    public int parseErrorCode(String errorInfo) {
        MessageErrorInfo messageErrorInfo = new Gson().fromJson(errorInfo, MessageErrorInfo.class);
        // Gson returns null for null or empty input, so such info gives -1, which matches none of
        // the checked codes.
        if (messageErrorInfo != null) {
            return messageErrorInfo.mErrorCode;
        }
        return -1;
    }
}
