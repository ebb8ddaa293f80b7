/*
 * Drives the chat input bar. It binds the editor, send button, add button, keyboard panel and
 * voice recorder views. Once the editor holds non-whitespace text, the send button replaces the
 * voice recorder, and that text goes out as a TextMsg through MessageSender. View lookups happen
 * in onViewBound, and every listener is attached in onModelBound, which relies on those fields
 * already being set. Focus follows panel switches, whether from the add button or from
 * PanelSwitchEvent posts, and the list scrolls to its last item when the keyboard or panel opens.
 */
package com.dalrario.kwik.message.detail.input;

import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelRelativeLayout;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.message.detail.event.PanelSwitchEvent;
import com.dalrario.kwik.message.detail.util.MessageSender;
import com.dalrario.kwik.message.detail.util.MessageListUtils;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.text.TextChangeWatcher;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.voicerecorder.VoiceRecordLayout;
import com.dalrario.util.rx.ViewClickBinder;
import com.dalrario.widget.BackPressedEditText;
import com.kwai.imsdk.msg.BaseMessage;
import com.kwai.imsdk.msg.TextMsg;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageInputPresenter extends Presenter<DetailModel, DetailContext> {
    private BackPressedEditText editor;
    private ImageView sendButton;
    private KPSwitchPanelRelativeLayout keyboardPanel;
    private ImageView addButton;
    private VoiceRecordLayout voiceRecordLayout;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // Registered here and unregistered in onDestroy, so onEvent receives PanelSwitchEvent only
        // while the presenter lives.
        EventBus.getDefault().register(this);
        editor = (BackPressedEditText) findView(R.id.editor);
        keyboardPanel = (KPSwitchPanelRelativeLayout) findView(R.id.input_key_board_container);
        sendButton = (ImageView) findView(R.id.iv_comment_send);
        addButton = (ImageView) findView(R.id.input_add);
        voiceRecordLayout = (VoiceRecordLayout) findView(R.id.voice_recorder_layout);

        // Starts in the empty-text state, with the voice recorder shown and the send button
        // hidden, matching what updateInputVisibility sets for empty text.
        sendButton.setVisibility(View.GONE);
        voiceRecordLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onModelBound(DetailModel model, DetailContext context) {
        super.onModelBound(model, context);
        editor.setHint(ResourceUtils.getString(R.string.type_message_hear));
        addButton.setBackground(DesignDrawables.selectableStateNoPress(R.drawable.icon_messagebar_more, R.color.color_757575, R.color.color_757575, false));
        sendButton.setImageDrawable(DesignDrawables.checkableState(ResourceUtils.getDrawable(R.drawable.ic_massagebar_release_ash), ResourceUtils.getDrawable(R.drawable.ic_massagebar_release_nor)));
        editor.setBackground(DesignDrawables.roundRectFillResource(R.color.color_f4f3f3, 8));

        // Back pressed while the editor has focus closes both the keyboard and the panel, so
        // neither is left open.
        editor.setOnBackPressedListener(new BackPressedEditText.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                KPSwitchConflictUtil.hidePanelAndKeyboard(keyboardPanel);
            }
        });

        ViewClickBinder.bindClick(sendButton, new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                // The button is visible and enabled only when the text minus whitespace is
                // non-empty, and this sends the raw text including any surrounding whitespace.
                String content = editor.getText().toString();
                sendTextMessage(getContext2().targetUser, content);
                // Clearing the editor fires afterTextChanged with empty text, which hides the send
                // button and brings the voice recorder back.
                editor.setText("");
            }
        });

        KeyboardUtil.attach(getContext2().fragment, keyboardPanel, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                if (isShowing) {
                    // Keeps the newest message in view when the keyboard opens over the list.
                    getFragment().getRecyclerView().scrollToPosition(getFragment().getAdapter2().getItemCount() - 1);
                }
            }
        });
        KPSwitchConflictUtil.attach(keyboardPanel, addButton, editor, new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(View v, boolean isShowing) {
                // isShowing true means the panel is taking the keyboard's place, so focus leaves
                // the editor; false means the keyboard returns, so the editor takes focus back.
                if (isShowing) {
                    editor.clearFocus();
                } else {
                    editor.requestFocus();
                }
                getFragment().getRecyclerView().scrollToPosition(getFragment().getAdapter2().getItemCount() - 1);
            }
        });
        //点击到列表时，关闭键盘
        getFragment().getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    KPSwitchConflictUtil.hidePanelAndKeyboard(keyboardPanel);
                }
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // handles taps after the keyboard is closed.
                return false;
            }
        });

        editor.addTextChangedListener(new TextChangeWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Whitespace is removed before both checks, so text such as three spaces counts as
                // empty: the send button stays disabled, unselected and hidden.
                updateSendButtonState(MessageListUtils.removeWhitespace(text));
                updateInputVisibility(MessageListUtils.removeWhitespace(text));
            }
        });
    }

    private void updateInputVisibility(String text) {
        if (!TextUtils.isEmpty(text)) {
            voiceRecordLayout.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            voiceRecordLayout.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        }
    }

    /**
     * The selected state drives the checkable drawable set in onModelBound, switching between the
     * two send icons along with enabled.
     */
    private void updateSendButtonState(String text) {
        if (TextUtils.isEmpty(text)) {
            sendButton.setEnabled(false);
            sendButton.setSelected(false);
        } else {
            sendButton.setEnabled(true);
            sendButton.setSelected(true);
        }
    }

    /**
     * The context's adapter field holds the list fragment, used here for scrolling and for
     * MessageSender.
     */
    private BaseRecyclerFragment<BaseMessage> getFragment() {
        return getContext2().adapter;
    }

    private void sendTextMessage(String userId, String content) {
        TextMsg message = new TextMsg(0, userId, content);
        // A new MessageSender is built for each send from the current fragment and dataHelper.
        new MessageSender(getFragment(), getContext2().dataHelper).send(message);
    }

    /**
     * Runs on the main thread because it changes editor focus, and it mirrors the focus handling
     * of the add-button switch listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PanelSwitchEvent event) {
        if (event.switchToPanel) {
            editor.clearFocus();
        } else {
            editor.requestFocus();
        }
    }
}
