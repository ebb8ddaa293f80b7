/*
 * Deprecated message type that parses a CustomContent protobuf from its content bytes, with
 * display text taken from the IM manager.
 */
package com.kwai.imsdk.msg;

import com.kuaishou.proto.basic.ContentProto.CustomContent;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.dataobj.ConversationSource;

@Deprecated
public class CustomMsg extends BaseMessage {

  protected CustomContent content;

  public CustomMsg(ConversationSource source) {
    super(source);
  }

  @Override
  public String getText() {
    // The text is whatever getMessageUrl returns for this message.
    return KwaiIMManagerInternal.getDefault().getMessageUrl(this);
  }

  @Override
  public void parseContent(byte[] data) {
    try {
      // A parse failure prints the stack trace and leaves content unchanged.
      content = CustomContent.parseFrom(data);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public String getMsgTypeName() {
    return "custom_msg";
  }
}
