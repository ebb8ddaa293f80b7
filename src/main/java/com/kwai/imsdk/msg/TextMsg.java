/*
 * Plain text message whose payload is a TextContent protobuf. Outgoing messages serialize the text
 * in the constructor, and received ones fill it through parseContent. getText delegates to
 * getContentText, so a subclass that overrides getContentText also changes getText.
 */
package com.kwai.imsdk.msg;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.basic.ContentProto.TextContent;
import com.kwai.chat.components.utils.StringUtils;
import com.kwai.imsdk.internal.dataobj.ConversationSource;

import java.io.Serializable;

public class TextMsg extends BaseMessage implements Serializable {

  private static final long serialVersionUID = -4972703869671537669L;
  private TextContent mTextContent;

  public TextMsg(int conversationType, String conversationTarget, String content) {
    this(conversationType, conversationTarget, content, null);
  }

  public TextMsg(
      int conversationType, String conversationTarget, String content, byte[] extraBytes) {
    super(conversationType, conversationTarget);
    // Message type 0 marks text. Unlike the media messages, the content bytes are serialized right
    // here rather than in validateUrl, after the text passes through StringUtils.getStringNotNull.
    setMsgType(0);
    setExtra(extraBytes);

    mTextContent = new TextContent();
    mTextContent.text = StringUtils.getStringNotNull(content);
    setContentBytes(MessageNano.toByteArray(mTextContent));
  }

  public TextMsg(ConversationSource source) {
    super(source);
  }

  @Override
  public String getText() {
    return getContentText();
  }

  @Override
  public void parseContent(byte[] data) {
    try {
      mTextContent = TextContent.parseFrom(data);
    } catch (Exception e) {
      // A parse failure prints the stack trace and keeps the previous content.
      e.printStackTrace();
    }
  }

  public String getContentText() {
    // Returns "" while no content has been set or parsed.
    return mTextContent != null ? mTextContent.text : "";
  }
}
