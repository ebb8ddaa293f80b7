/*
 * Message built from a source's extra bytes, which are parsed as ExtraContent during construction.
 * Its text is that content's text.
 */
package com.kwai.imsdk.msg;

import com.kuaishou.proto.basic.ContentProto.ExtraContent;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.internal.dataobj.ConversationSource;

public class ExtraMsg extends BaseMessage {

  private ExtraContent content;

  public ExtraMsg(ConversationSource source) {
    super(source);
    // Without extra bytes, content stays null and getText returns "".
    if (source.getExtraBytes() != null) {
      parseContent(source.getExtraBytes());
    }
  }

  public String getContentText() {
    return getText();
  }

  @Override
  public String getText() {
    return content != null ? content.text : "";
  }

  @Override
  public void parseContent(byte[] data) {
    try {
      content = ExtraContent.parseFrom(data);
    } catch (Exception e) {
      MyLog.e(e);
    }
  }
}
