/*
 * Shows a text message's content in a chat bubble. Messages sent by the current user get
 * contrast-colored text on the local chatbox drawable; received ones get black text on the white
 * chatbox.
 */
package com.dalrario.kwik.message.detail.holder;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.message.detail.util.MessageListUtils;
import com.dalrario.kwik.util.ResourceUtils;
import com.kwai.imsdk.msg.BaseMessage;

/**
 * 文本消息holder
 */
public class TextMessageHolder extends BaseViewHolder<BaseMessage> {
  private TextView contentText;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    contentText = (TextView) findView(R.id.message_content_text);
  }

  @Override
  protected void onModelBound(BaseMessage message, ItemBindParams inflater) {
    super.onModelBound(message, inflater);

    // Both branches set text color, text and background, so a reused view never keeps the previous
    // message's sender style.
    if (MessageListUtils.isSelf(message)) {
      applySentStyle(message);
    } else {
      applyReceivedStyle(message);
    }
  }


  /**
   * Sent style: main contrast color on the local chatbox drawable.
   */
  private void applySentStyle(BaseMessage message) {
    contentText.setTextColor(ResourceUtils.getColor(R.color.color_main_contrast_color));
    contentText.setText(message.getText());
    contentText.setBackground(ResourceUtils.getDrawable(R.drawable.ic_local_message_chatbox));
  }

  /**
   * Received style: black text on the white chatbox drawable.
   */
  private void applyReceivedStyle(BaseMessage message) {
    contentText.setTextColor(ResourceUtils.getColor(R.color.color_000000));
    contentText.setText(message.getText());
    contentText.setBackground(ResourceUtils.getDrawable(R.drawable.ic_local_message_chatbox_white));
  }
}
