/*
 * Sends messages through KwaiIMManager and acts only on failures. On error it logs the message and
 * shows a network toast when the device is offline. It then records an error text in the shared
 * MessageErrorTips if one was given, and posts a MessageListEvent holding the failed message, with
 * the value 2, on the default EventBus. After 500 ms it scrolls the fragment's list to its last
 * item. With the no-argument constructor, tips and fragment are both null, so only the log, toast
 * and event happen.
 */
package com.dalrario.kwik.message.detail.util;

import android.util.Log;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.message.event.MessageListEvent;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.NetworkUtil;
import com.kwai.imsdk.KwaiIMManager;
import com.kwai.imsdk.SendCallback;
import com.kwai.imsdk.internal.MediaMessage;
import com.kwai.imsdk.msg.BaseMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class MessageSender {
    private MessageErrorTips errorTips;
    private BaseRecyclerFragment fragment;

    public MessageSender() {
    }

    public MessageSender(BaseRecyclerFragment baseRecyclerFragment, MessageErrorTips messageErrorTips) {
        this.errorTips = messageErrorTips;
        this.fragment = baseRecyclerFragment;
    }

    public void send(BaseMessage baseMessage) {
        KwaiIMManager.getInstance().sendMessage(baseMessage, new SendCallback() {
            @Override
            public void onSuccess(BaseMessage baseMessage) {
                Log.i("MessageDetailFragment", "onSendSuccess: " + baseMessage.getText());
            }

            @Override
            public void onError(BaseMessage baseMessage, int errorCode, String errorInfo) {
                Log.i("MessageDetailFragment", "onSendFailed: ---------" + baseMessage.getText() + "  msgid: " + baseMessage.getId() + " send time :" + baseMessage.getSentTime() + "   error-code " + errorCode);
                if (!NetworkUtil.isNetworkConnected()) {
                    ToastUtil.error(R.string.network_unavailable, new Object[0]);
                }
                // The error is recorded before the event is posted, so a handler that reads
                // errorTips while handling it finds the entry.
                if (MessageSender.this.errorTips != null) {
                    MessageSender.this.errorTips.recordError(baseMessage, errorInfo, errorCode);
                }
                MessageSender.this.postMessageEvent(baseMessage);
                MessageSender.this.scrollToBottom();
            }

            @Override
            public void onProgress(MediaMessage mediaMessage, float progress) {
            }
        });
    }

    private void postMessageEvent(BaseMessage baseMessage) {
        ArrayList<BaseMessage> messages = new ArrayList<>();
        messages.add(baseMessage);
        EventBus.getDefault().post(new MessageListEvent(messages, 2));
    }

    private void scrollToBottom() {
        if (this.fragment != null) {
            // The fragment is checked again when the runnable runs 500 ms later. The scroll target
            // uses the adapter's item count at that moment, not at the time of the failure.
            this.fragment.getRecyclerView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (MessageSender.this.fragment != null) {
                        MessageSender.this.fragment.getRecyclerView().smoothScrollToPosition(MessageSender.this.fragment.getAdapter2().getItemCount() - 1);
                    }
                }
            }, 500);
        }
    }
}
