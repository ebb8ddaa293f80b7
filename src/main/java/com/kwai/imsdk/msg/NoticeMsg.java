/*
 * Text message variant whose getContentText falls back to getText when the parsed text is empty.
 */
package com.kwai.imsdk.msg;

import android.text.TextUtils;

import com.kwai.imsdk.internal.dataobj.ConversationSource;

public class NoticeMsg extends TextMsg {

  public NoticeMsg(ConversationSource source) {
    super(source);
  }

  @Override
  public String getContentText() {
    return TextUtils.isEmpty(super.getContentText()) ? getText() : super.getContentText();
  }
}
