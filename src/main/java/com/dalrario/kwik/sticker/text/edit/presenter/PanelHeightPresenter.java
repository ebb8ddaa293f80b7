/*
 * Reports to the style listener the panel height, measured as the distance from the top of the
 * bottom layout to the bottom of the presenter's view. A KPSwitch keyboard listener on the
 * activity sends the first report when the keyboard shows. After that, a layout-change listener on
 * the bottom layout reports every move. The layout listener is removed on dismiss, and the
 * keyboard listener is detached on destroy.
 */
package com.dalrario.kwik.sticker.text.edit.presenter;

import android.view.View;
import android.view.ViewTreeObserver;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.edit.presenter.clip.StickerEditState;

public class PanelHeightPresenter extends Presenter<StickerEditState, TextEditModel> {
  private KPSwitchFSPanelFrameLayout panelLayout;
  private View bottomLayout;
  private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
  /**
   * Cleared after the first keyboard show and never set back, so the keyboard path runs at most
   * once.
   */
  private boolean waitingForLayout = true;

  private View.OnLayoutChangeListener layoutChangeListener = this::onLayoutChange;

  private void onLayoutChange(View layoutView, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    if (getContext2().styleListener != null) {
      // top is the bottom layout's new top edge; for example, a 1920 px view with the layout at
      // 1200 reports 720.
      getContext2().styleListener.onHeightChanged(getView().getHeight() - top);
    }
  }

  @Override
  protected void onViewBound() {
    super.onViewBound();
    panelLayout = findView(R.id.text_panel_layout);
    bottomLayout = findView(R.id.text_edit_bottom_layout);
  }

  @Override
  protected void onModelBound(StickerEditState stickerEditState, TextEditModel textEditModel) {
    super.onModelBound(stickerEditState, textEditModel);
    keyboardListener = KeyboardUtil.attach(getContext2().activity, panelLayout, visible -> onKeyboardVisibilityChanged(textEditModel, visible));
    getContext2().stickerEditor.addDismissListener(PanelHeightPresenter.this::onFragmentDetached);
  }

  private void onKeyboardVisibilityChanged(TextEditModel textEditModel, boolean visible) {
    // Reports the panel height once, on the first keyboard show, then follows layout changes.
    if (visible && waitingForLayout && !textEditModel.stickerEditor.isDismissing()) {
      int height = getView().getHeight() - bottomLayout.getTop();
      // The first report is skipped if the view has no height yet or the gap is below the
      // library's valid panel height. The layout listener is still attached below either way.
      if (getView().getHeight() > 0 && height >= KeyboardUtil.getValidPanelHeight(getAndroidContext()) && getContext2().styleListener != null) {
        getContext2().styleListener.onHeightChanged(getView().getHeight() - bottomLayout.getTop());
      }
      bottomLayout.addOnLayoutChangeListener(layoutChangeListener);
      waitingForLayout = false;
    }
  }

  private void onFragmentDetached(BaseFragment2 fragment) {
    bottomLayout.removeOnLayoutChangeListener(layoutChangeListener);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    KeyboardUtil.detach(getContext2().activity, keyboardListener);
  }
}
