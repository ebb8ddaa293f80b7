/*
 * Enables the style and effect buttons only while the active edit box has text. On model bind it
 * sets the initial state, then a TextWatcher checks again after each edit. With an inline edit
 * box, the effect button is hidden and the watcher goes on that box instead of the panel's own.
 */
package com.dalrario.kwik.sticker.text.edit.presenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.edit.presenter.clip.StickerEditState;

/**
 * 根据编辑框内容启用/禁用样式和特效按钮
 */
public class TextInputPresenter extends Presenter<StickerEditState, TextEditModel> {
    private ImageView styleView;
    private ImageView effectView;
    private EditText textEdit;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        styleView = findView(R.id.style_view);
        effectView = findView(R.id.effect_view);
        textEdit = findView(R.id.text_edit);
    }

    @Override
    protected void onModelBound(StickerEditState stickerEditState, TextEditModel textEditModel) {
        super.onModelBound(stickerEditState, textEditModel);
        updateButtonsEnabled();
        // Registered on whatever getEditText() returns now; onDestroy removes it from
        // getEditText() again, so inlineEditText must not change between bind and destroy or the
        // watcher stays on the old box.
        getEditText().addTextChangedListener(textWatcher);
        if (getContext2().inlineEditText != null) {
            effectView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getEditText().removeTextChangedListener(textWatcher);
    }

    private void updateButtonsEnabled() {
        // TextUtils.isEmpty treats null and zero-length text alike, so an empty box disables both
        // buttons.
        boolean enabled = !TextUtils.isEmpty(getEditText().getText());
        styleView.setEnabled(enabled);
        effectView.setEnabled(enabled);
    }

    private EditText getEditText() {
        if (getContext2().inlineEditText != null) {
            return getContext2().inlineEditText;
        }
        return textEdit;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButtonsEnabled();
        }
    };
}
