/*
 * Forwarded-message bundle whose text is its title followed by one line per forwarded item. When
 * nothing has been parsed, the text is the type name.
 */
package com.kwai.imsdk.msg;

import com.kuaishou.proto.basic.ContentProto.ForwardContent;
import com.kuaishou.proto.basic.ContentProto.ForwardItem;
import com.kwai.imsdk.internal.dataobj.ConversationSource;
import com.kwai.middleware.azeroth.utils.CharSequenceUtils;

public class ForwardMsg extends BaseMessage {

  private ForwardContent content;

  public ForwardMsg(ConversationSource source) {
    super(source);
  }

  @Override
  public String getText() {
    if (content != null) {
      final StringBuilder tmp = new StringBuilder(content.title);
      // Without items, only the title is returned, and a null title becomes "".
      if (content.items == null) {
        return CharSequenceUtils.emptyIfNull(content.title);
      }
      for (ForwardItem forwardItem : content.items) {
        if (forwardItem == null) {
          continue;
        }
        // Each non-null item adds "uid:summary\n", with "..." standing in for an empty summary.
        // For example, title "Chat" with items (7, "hi") and (9, "") gives "Chat7:hi\n9:...\n".
        tmp.append(forwardItem.fromUser.uid)
            .append(":")
            .append(CharSequenceUtils.isEmpty(forwardItem.summary) ? "..." : forwardItem.summary)
            .append("\n");
      }
      return tmp.toString();
    } else {
      return getMsgTypeName();
    }
  }

  @Override
  public void parseContent(byte[] data) {
    try {
      content = ForwardContent.parseFrom(data);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public String getMsgTypeName() {
    return "forward_msg";
  }
}
