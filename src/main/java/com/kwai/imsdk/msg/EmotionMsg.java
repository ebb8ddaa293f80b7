/*
 * Emotion message whose text is its parsed name in brackets, falling back to the IM manager's
 * message URL.
 */
package com.kwai.imsdk.msg;

import android.text.TextUtils;

import com.kuaishou.proto.basic.ContentProto.EmotionContent;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.dataobj.ConversationSource;

public class EmotionMsg extends BaseMessage {

  private EmotionContent content;

  public EmotionMsg(ConversationSource source) {
    super(source);
  }

  @Override
  public String getText() {
    // Without parsed content or a name, the message URL is shown instead.
    if (content == null || TextUtils.isEmpty(content.name)) {
      return KwaiIMManagerInternal.getDefault().getMessageUrl(this);
    }

    // A name of "smile" gives "[smile]".
    return "[" + content.name + "]";
  }

  @Override
  public void parseContent(byte[] data) {
    try {
      // A parse failure prints the stack trace and keeps the previous content, which can leave
      // getText on the URL fallback.
      content = EmotionContent.parseFrom(data);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public String getMsgTypeName() {
    return "emotion_msg";
  }
}
