/*
 * Shows an error tip under a message when the MessageErrorTips object from context extra 10 has
 * text for it, and hides and clears the tip otherwise.
 */
package com.dalrario.kwik.message.detail.holder;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.message.detail.util.MessageErrorTips;
import com.kwai.imsdk.msg.BaseMessage;

public class MessageTipsHolder extends BaseViewHolder<BaseMessage> {
  private TextView tipsText;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    tipsText = (TextView) findView(R.id.message_tips);
  }

  @Override
  protected void onModelBound(BaseMessage message, ItemBindParams inflater) {
    super.onModelBound(message, inflater);
    // This is the same extra 10 object that MessageStatusHolder passes to MessageSender when
    // resending.
    MessageErrorTips errorTips = (MessageErrorTips) getContext2().getExtra(10);
    if (errorTips.hasErrorText(message)) {
      tipsText.setVisibility(View.VISIBLE);
      tipsText.setText(errorTips.getError(message));
    } else {
      tipsText.setVisibility(View.GONE);
      // The text is cleared along with hiding, so a reused view keeps no stale error.
      tipsText.setText("");
    }
  }
}
