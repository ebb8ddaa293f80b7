/*
 * Text message whose text comes from the display name (unknownTips), falling back to DEFAULT_TEXT
 * when that is empty. getDraft follows getText, so copyFrom reading from a TextMessage fills text
 * with that same value.
 */
package com.kwai.imsdk.msg;

import android.text.TextUtils;

import com.kwai.imsdk.internal.dataobj.ConversationSource;

/**
 * 文本消息
 */

public class TextMessage extends BaseMessage {
    public static String DEFAULT_TEXT = "";

    public TextMessage(ConversationSource data) {
        super(data);
    }

    @Override
    public String getDraft() {
        return getText();
    }

    @Override
    public String getText() {
        return TextUtils.isEmpty(getDisplayName()) ? DEFAULT_TEXT : getDisplayName();
    }

    @Override
    public void parseContent(byte[] contentBytes) {

    }
}
