/*
 * Stands in for message types with no dedicated view, showing a fixed unsupported-message string
 * in a bubble styled by sender. Own messages use contrast-colored text on the local chatbox;
 * others use black text on the white chatbox.
 */
package com.dalrario.kwik.message.detail.holder;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.message.detail.util.MessageListUtils;
import com.dalrario.kwik.util.ResourceUtils;
import com.kwai.imsdk.msg.BaseMessage;

public class UnsupportedMessageHolder extends BaseViewHolder<BaseMessage> {
  private TextView contentText;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    contentText = (TextView) findView(R.id.message_content_text);
  }

  @Override
  protected void onModelBound(BaseMessage message, ItemBindParams inflater) {
    super.onModelBound(message, inflater);

    // Both branches set color and background, so reuse cannot carry over the other sender's style.
    if (MessageListUtils.isSelf(message)) {
      applySentStyle(message);
    } else {
      applyReceivedStyle(message);
    }
    // The same placeholder text is set for every message, after styling and regardless of sender.
    contentText.setText(ResourceUtils.getFormattedString(R.string.message_unsupport));
  }

  /**
   * Sent style: contrast text color on the local chatbox.
   */
  private void applySentStyle(BaseMessage message) {
    contentText.setTextColor(ResourceUtils.getColor(R.color.color_main_contrast_color));
    contentText.setBackground(ResourceUtils.getDrawable(R.drawable.ic_local_message_chatbox));
  }

  /**
   * Received style: black text on the white chatbox.
   */
  private void applyReceivedStyle(BaseMessage message) {
    contentText.setTextColor(ResourceUtils.getColor(R.color.color_000000));
    contentText.setBackground(ResourceUtils.getDrawable(R.drawable.ic_local_message_chatbox_white));
  }
}
