package com.dalrario.kwik.atuser.presenter.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.atuser.R;
import com.dalrario.kwik.atuser.event.AtUserChangedEvent;
import com.dalrario.kwik.atuser.list.selection.model.SelectionModel;
import com.dalrario.kwik.atuser.list.selection.state.SelectionState;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.AtUserInfo;
import com.dalrario.kwik.entity.AtUserResult;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Drives the share variant of the picker. The panel shows the shared image, a text field and a
 * send button with the same "n/10" count as Done. The send layout stays hidden until an
 * AtUserChangedEvent finds at least one selected user. Sending returns the selected users together
 * with the typed text as RESULT_OK. The keyboard-panel library handles switching between the soft
 * keyboard and the panel, and focus follows whichever is showing.
 */
public class SharePanelPresenter extends Presenter<SelectionState, SelectionModel> {

    private KPSwitchFSPanelFrameLayout panelLayout;
    private EditText shareText;
    private KwaiImageView shareImage;
    private View sendLayout;
    private TextView sendButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        panelLayout = (KPSwitchFSPanelFrameLayout)findView(R.id.text_panel_layout);
        shareText = (EditText)findView(R.id.share_text);
        shareImage = (KwaiImageView)findView(R.id.share_image);
        sendLayout = findView(R.id.send_layout);
        sendButton = (TextView)findView(R.id.done);

        // Starts hidden. Only updateSendLayout shows it, and that runs on AtUserChangedEvent and
        // not at bind, so the layout appears only after the selection changes.
        sendLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onModelBound(SelectionState state, SelectionModel model) {
        super.onModelBound(state, model);
        // Registers only on the first model bind so repeated binds do not subscribe twice;
        // onUnbind unregisters.
        if (!isModelBound()) {
            EventBus.getDefault().register(this);
        }
        // shareImageUri was copied into the state from the launch params in
        // AtUserFragment.onActivityCreated.
        shareImage.setImageUri(state.shareImageUri);
        sendButton.setOnClickListener(view -> {
            HostActivity activity = model.activity;
            Intent intent = new Intent();
            AtUserResult result = new AtUserResult();
            // The result holds a copy of the selection plus the current text, which can be an
            // empty string.
            result.atUsers = new ArrayList<>(model.selectedUsers);
            result.content = shareText.getText().toString();
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, result);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        });

        // Attaches the panel layout to the activity's keyboard handling in the library; the
        // showing callback is left empty.
        KeyboardUtil.attach(getContext2().activity, panelLayout, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {

            }
        });

        KPSwitchConflictUtil.attach(panelLayout, null, shareText, new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(View view, boolean isShowing) {
                // While the panel is showing, focus leaves the text field; when the panel hides,
                // the field takes focus back.
                if (isShowing) {
                    shareText.clearFocus();
                } else {
                    shareText.requestFocus();
                }
            }
        });

        shareText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                shareText.requestFocus();
                // A keyboard height of 0 is taken to mean the keyboard is not up. The code then
                // asks for it and consumes the long press; otherwise it returns false so the
                // field's default long-press handling runs.
                if (KeyboardUtils.getKeyboardHeight() == 0) {
                    KeyboardUtils.showKeyboard(shareText, 300);
                    return true;
                }
                return false;
            }
        });
        updateSendButton();
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // Unregisters only if still bound, matching the guarded register in onModelBound.
        if (isBound()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AtUserChangedEvent event) {
        // Both updates run on each change: the button label and enabled state, and the layout's
        // visibility.
        updateSendButton();
        updateSendLayout();
    }

    private void updateSendLayout() {
        List<AtUserInfo> items = getContext2().selectedUsers;
        int selectCount = CollectionUtils.isEmpty(items) ? 0 : items.size();
        sendLayout.setVisibility(selectCount > 0 ? View.VISIBLE : View.GONE);
    }

    private void updateSendButton() {
        List<AtUserInfo> items = getContext2().selectedUsers;
        int selectCount = CollectionUtils.isEmpty(items) ? 0 : items.size();
        StringBuilder builder = new StringBuilder();
        builder.append(ResourceUtils.getString(R.string.send));
        // Built the same way as Done, for example 1 existing plus 4 new gives "(5/10)" after the
        // send string; the button is enabled only when at least one new user is picked.
        builder.append("(").append(getModel().existingCount + selectCount).append("/").append(10).append(")");
        sendButton.setText(builder.toString());
        sendButton.setEnabled(selectCount > 0);
    }

}
