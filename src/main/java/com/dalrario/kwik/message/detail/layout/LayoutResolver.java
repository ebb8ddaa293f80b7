/*
 * Maps sender side and message type to the content layout that MessageAdapter inflates into each
 * row. Only the text-style layouts differ by side. Types 1 and 4 share one layout, and 1101 and
 * 1102 share another. Type 3 and unknown types use the side's text layout, which matches where
 * MessageAdapter attaches its holders.
 */
package com.dalrario.kwik.message.detail.layout;

import com.dalrario.kwik.message.R;

/**
 * Resolves corresponding layout by message type.
 */
public final class LayoutResolver {
  public static int resolveLayout(boolean isMe, int messageType) {
    if (isMe) {
      switch (messageType) {
        case 0:
          return R.layout.message_me_text_type_layout;
        case 1:
        case 4:
          return R.layout.message_video_type_layout;
        case 3:
          return R.layout.message_me_text_type_layout;
        case 1100:
          return R.layout.message_feed_layout;
        case 1102:
          return R.layout.message_user_type_layout;
        case 1101:
          return R.layout.message_user_type_layout;
        default:
          return R.layout.message_me_text_type_layout;
      }
    } else {
      switch (messageType) {
        case 0:
          return R.layout.message_target_text_type_layout;
        case 1:
        case 4:
          return R.layout.message_video_type_layout;
        case 3:
          return R.layout.message_target_text_type_layout;
        case 1100:
          return R.layout.message_feed_layout;
        case 1102:
          return R.layout.message_user_type_layout;
        case 1101:
          return R.layout.message_user_type_layout;
        default:
          return R.layout.message_target_text_type_layout;
      }
    }
  }
}
