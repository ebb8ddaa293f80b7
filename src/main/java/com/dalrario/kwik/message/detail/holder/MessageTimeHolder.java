/*
 * Shows each message's time, plus a date line only when the message is first in the page list or
 * falls on a different day from the message before it.
 */
package com.dalrario.kwik.message.detail.holder;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.message.detail.util.MessageDateFormat;
import com.kwai.imsdk.msg.BaseMessage;

/**
 * 消息时间holder
 */
public class MessageTimeHolder extends BaseViewHolder<BaseMessage> {
  private TextView timeText;
  private TextView dateText;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    timeText = (TextView) findView(R.id.message_time);
    dateText = (TextView) findView(R.id.message_date);
  }

  @Override
  protected void onModelBound(BaseMessage message, ItemBindParams inflater) {
    super.onModelBound(message, inflater);
    // indexOf is a linear search by equals over the page list and yields -1 if the message is
    // absent.
    final int pos = getContext2().getPageList().getItems().indexOf(message);
    int preMsgPos = pos - 1;
    // preMsgTime stays 0 when there is no previous item. That case needs no special date check
    // because pos 0 already forces the date to show.
    long preMsgTime = 0;
    if (preMsgPos >= 0) {
      preMsgTime = ((BaseMessage) getContext2().getPageList().getItems().get(preMsgPos)).getSentTime();
    }
    long time = message.getSentTime();
    // For example, a message at 00:10 following one at 23:50 the previous day shows its date,
    // while a second message at 00:20 hides it.
    if (pos == 0 || !MessageDateFormat.isSameDay(time, preMsgTime)) {
      dateText.setVisibility(View.VISIBLE);
      dateText.setText(MessageDateFormat.formatDate(time));
    } else {
      dateText.setVisibility(View.GONE);
    }
    // The time is always shown, and visibility is reset in case a reused view had it hidden.
    timeText.setVisibility(View.VISIBLE);
    timeText.setText(MessageDateFormat.formatTime(time));
  }
}
