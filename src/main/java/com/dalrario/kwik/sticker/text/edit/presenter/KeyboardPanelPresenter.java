/*
 * Coordinates the soft keyboard and the bottom panel for the editor's edit field. That field is
 * the inline edit text when it is a BackPressedEditText, and the bottom text field otherwise. A
 * lifecycle callback on the editor's fragment manager focuses the field and opens the keyboard on
 * the first resume. On pause, it either records the keyboard state or closes the panel and
 * keyboard. The field's back key either closes the keyboard or dismisses the editor, and dismiss
 * and destroy tear everything down.
 */
package com.dalrario.kwik.sticker.text.edit.presenter;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.edit.presenter.clip.StickerEditState;
import com.dalrario.util.KeyboardUtils;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.KeyboardUtils;
import com.dalrario.widget.BackPressedEditText;

public class KeyboardPanelPresenter extends Presenter<StickerEditState, TextEditModel> {
  private BackPressedEditText textEdit;
  private KPSwitchFSPanelFrameLayout panelLayout;

  private FragmentManager.FragmentLifecycleCallbacks fragmentCallback = new FragmentManager.FragmentLifecycleCallbacks() {
    // Starts true and is cleared after use, so only the first resume of the editor fragment
    // focuses the field and opens the keyboard.
    private boolean requestFocusPending = true;

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
      super.onFragmentResumed(fm, f);
      // The callback fires for fragments of this manager other than the editor, so their events
      // are ignored.
      if (f != getContext2().stickerEditor) {
        return;
      }

      if (requestFocusPending) {
        BackPressedEditText editText = getEditText();
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        KeyboardUtils.showKeyboard(editText);
        // A second layout pass is requested 500 ms after the keyboard is asked to show.
        ThreadUtils3.postDelayed(editText::requestLayout, 500L);
        requestFocusPending = false;
      }
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {
      super.onFragmentPaused(fm, f);
      if (f != getContext2().stickerEditor) {
        return;
      }

      // When the panel is showing, its keyboard state is recorded against the activity window.
      // Otherwise the panel and keyboard are closed and no panel icon stays selected.
      if (panelLayout.getVisibility() == View.VISIBLE) {
        panelLayout.recordKeyboardStatus(getContext2().activity.getWindow());
      } else {
        KPSwitchConflictUtil.hidePanelAndKeyboard(panelLayout);
        getContext2().panelController.select(null);
      }
    }
  };

  @Override
  protected void onViewBound() {
    super.onViewBound();
    textEdit = findView(R.id.text_edit);
    panelLayout = findView(R.id.text_panel_layout);
  }

  @Override
  protected void onModelBound(StickerEditState stickerEditState, TextEditModel textEditModel) {
    super.onModelBound(stickerEditState, textEditModel);
    getEditText().setOnBackPressedListener(this::toggleKeyboard);
    textEditModel.stickerEditor.getFragmentManager().registerFragmentLifecycleCallbacks(fragmentCallback, false);
    textEditModel.stickerEditor.addDismissListener(this::onFragmentResume);
  }

  private void toggleKeyboard() {
    // Back while the panel is not visible hides the keyboard and then closes the panel in a posted
    // step. Back while the panel is visible dismisses the whole editor.
    if (panelLayout.getVisibility() != View.VISIBLE) {
      KeyboardUtils.hideKeyboard(getContext2().activity);
      panelLayout.post(this::hideKeyboardPanel);
    } else {
      getContext2().stickerEditor.slideDismiss();
    }
  }

  private void hideKeyboardPanel() {
    // The posted call can run after teardown, so it stops once the presenter is destroyed.
    if (isDestroyed()) {
      return;
    }
    KPSwitchConflictUtil.hidePanelAndKeyboard(panelLayout);
    getContext2().panelController.select(null);
  }

  /**
   * Registered as a dismiss listener, so the panel and keyboard close as soon as the editor starts
   * dismissing.
   */
  private void onFragmentResume(BaseFragment2 fragment) {
    KPSwitchConflictUtil.hidePanelAndKeyboard(panelLayout);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    KeyboardUtils.hideKeyboard(getContext2().activity);
    getContext2().stickerEditor.getFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentCallback);
    getEditText().setOnBackPressedListener(null);
  }

  BackPressedEditText getEditText() {
    if (getContext2().inlineEditText instanceof BackPressedEditText) {
      return (BackPressedEditText) getContext2().inlineEditText;
    } else {
      return textEdit;
    }
  }
}
