/*
 * Shows the send state of the bound message: a red error icon that resends when tapped, a spinning
 * loading icon while sending, and nothing otherwise. For text and audio messages the state view is
 * looked up inside the message container; for all other messages it is looked up in the separate
 * status container. Resending takes the message out of the list, stamps it with the current time,
 * and hands it to a MessageSender built with the fragment and the error tips stored as context
 * extra 10.
 */
package com.dalrario.kwik.message.detail.holder;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.message.detail.util.MessageErrorTips;
import com.dalrario.kwik.message.detail.util.MessageSender;
import com.dalrario.util.view.ViewClickHelper;
import com.kwai.imsdk.msg.AudioMsg;
import com.kwai.imsdk.msg.BaseMessage;
import com.kwai.imsdk.msg.TextMsg;

import io.reactivex.functions.Consumer;

/**
 * 消息发送状态holder
 */
public class MessageStatusHolder extends BaseViewHolder<BaseMessage> {
  private FrameLayout statusContainer;
  private FrameLayout messageContainer;
  private ImageView stateView;

  @Override
  protected void onViewBound() {
    super.onViewBound();

    statusContainer = (FrameLayout) findView(R.id.message_status_container);
    messageContainer = (FrameLayout) findView(R.id.message_container);
  }

  @Override
  protected void onModelBound(final BaseMessage message, ItemBindParams inflater) {
    super.onModelBound(message, inflater);

    // The lookup runs on every bind because a reused holder can receive a message of a different
    // type, and the two types keep the state view in different containers.
    if (message instanceof TextMsg || message instanceof AudioMsg) {
      stateView = (ImageView) messageContainer.findViewById(R.id.message_state_view);

    } else {
      stateView = (ImageView) statusContainer.findViewById(R.id.message_state_view);
    }

    // Layouts without a state view are left untouched.
    if (stateView == null) {
      return;
    }

    // 2: 发送失败
    if (message.getSendStatus() == 2) {
      // The animation is cleared because a reused view may still be spinning from an earlier
      // sending state.
      stateView.clearAnimation();
      statusContainer.setVisibility(View.VISIBLE);
      stateView.setVisibility(View.VISIBLE);
      stateView.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_new_error, R.color.color_e52556));
      // Both the icon and its container trigger a resend, giving a larger tap target.
      ViewClickHelper.bindClick(stateView, new Consumer<Object>() {
        @Override
        public void accept(Object o) {
          resend(message);
        }
      });
      ViewClickHelper.bindClick(statusContainer, new Consumer<Object>() {
        @Override
        public void accept(Object o) {
          resend(message);
        }
      });
      return;
    }

    // 0: 发送中
    if (message.getSendStatus() == 0) {
      statusContainer.setVisibility(View.VISIBLE);
      stateView.setVisibility(View.VISIBLE);
      stateView.setImageDrawable(DesignDrawables.tintedResource(R.drawable.img_new_loading, R.color.color_000000_alpha_20));
      stateView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate));
      // Listeners are cleared so that a view previously showing a failure cannot resend while the
      // message is sending.
      stateView.setOnClickListener(null);
      statusContainer.setOnClickListener(null);
      return;
    }
    // Any other status is treated as done: the spinner is stopped and both views are hidden and
    // unclickable.
    stateView.clearAnimation();
    stateView.setVisibility(View.GONE);
    statusContainer.setVisibility(View.GONE);
    stateView.setOnClickListener(null);
    statusContainer.setOnClickListener(null);
  }

  private void resend(BaseMessage message) {
    BaseRecyclerFragment fragment = (BaseRecyclerFragment) getContext2().getFragment();
    BaseRecyclerAdapter adapter = fragment.getAdapter2();
    // The old entry is removed from both the page loader and the adapter before sending, so it
    // does not stay in its old slot.
    fragment.getPageLoader().remove(message);
    adapter.removeItem(message);
    // The resent message takes the resend moment as its sent time, which is also what the time
    // holder will then display.
    message.setSentTime(System.currentTimeMillis());
    MessageSender sender = new MessageSender((BaseRecyclerFragment) getFragment(), (MessageErrorTips) getContext2().getExtra(10));
    sender.send(message);
  }
}
