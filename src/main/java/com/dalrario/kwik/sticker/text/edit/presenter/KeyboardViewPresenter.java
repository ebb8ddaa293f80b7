/*
 * Brings the soft keyboard back when the keyboard icon is tapped or the edit field is touched; the
 * field is the inline edit text if one exists, otherwise the bottom text field. Binding marks the
 * keyboard icon as the selected panel. A show request is ignored while that icon stays selected.
 * Otherwise, the editor is pointed at the activity window for soft input, and a posted step
 * selects the icon, shows the keyboard over the panel and puts the cursor at the end.
 */
package com.dalrario.kwik.sticker.text.edit.presenter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.edit.presenter.clip.StickerEditState;
import com.dalrario.widget.BackPressedEditText;

public class KeyboardViewPresenter extends Presenter<StickerEditState, TextEditModel> {
  private ImageView keyboardView;
  private BackPressedEditText textEdit;
  private KPSwitchFSPanelFrameLayout panelLayout;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    keyboardView = findView(R.id.keyboard_view);
    textEdit = findView(R.id.text_edit);
    panelLayout = findView(R.id.text_panel_layout);
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  protected void onModelBound(StickerEditState stickerEditState, TextEditModel textEditModel) {
    super.onModelBound(stickerEditState, textEditModel);
    Drawable normal = DesignDrawables.selectableStateNoPress(R.drawable.ic_edit_text_keyboard_normal, R.color.color_ffffff, R.color.color_ff6000, true);
    keyboardView.setImageDrawable(normal);
    keyboardView.setOnClickListener(this::onKeyboardClick);
    getEditText().setOnTouchListener(this::onTouch);
    // Starting with the keyboard icon selected means the first tap on it is ignored until another
    // panel takes the selection.
    textEditModel.panelController.select(keyboardView);
  }

  private void onKeyboardClick(View view) {
    showKeyboard();
  }

  private boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      showKeyboard();
    }
    // Returning false leaves the touch to the edit field itself, so its normal cursor handling
    // still runs.
    return false;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    getEditText().setOnTouchListener(null);
  }

  private void showKeyboard() {
    if (keyboardView.isSelected()) {
      return;
    }
    getContext2().stickerEditor.setSoftInputWindow(getContext2().activity.getWindow());
    // Posted to the panel's queue; requestKeyboardFocus checks isDestroyed because it may run
    // after teardown.
    panelLayout.post(this::requestKeyboardFocus);
  }

  private void requestKeyboardFocus() {
    if (isDestroyed()) {
      return;
    }
    getContext2().panelController.select(keyboardView);
    EditText editText = getEditText();
    KPSwitchConflictUtil.showKeyboard(panelLayout, editText);
    editText.setSelection(editText.getText().length());
  }

  EditText getEditText() {
    if (getContext2().inlineEditText != null) {
      return getContext2().inlineEditText;
    } else {
      return textEdit;
    }
  }
}
