package com.kwai.imsdk.msg;

import com.kwai.imsdk.internal.dataobj.ConversationSource;

/**
 * Message type 5: an emotion from the app's own sticker set. Its content is an emotion like
 * type 4's, and it shows the same way.
 */
public class KwaiEmotionMsg extends EmotionMsg {

  public KwaiEmotionMsg(ConversationSource source) {
    super(source);
  }
}
