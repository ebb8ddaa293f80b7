/*
 * Switches the bottom panel to the text effect page when the effect icon is tapped. It marks the
 * icon as selected through the shared panel controller, shows the panel with the KPSwitch helper,
 * and hides the soft keyboard. It also removes focus from both the bottom text field and any
 * inline edit text, then swaps the style page out for the effect page.
 */
package com.dalrario.kwik.sticker.text.edit.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.edit.presenter.clip.StickerEditState;
import com.dalrario.kwik.sticker.text.widget.WrapContentStickerEditText;
import com.dalrario.util.KeyboardUtils;

public class EffectViewPresenter extends Presenter<StickerEditState, TextEditModel> {
  private ImageView effectView;
  private KPSwitchFSPanelFrameLayout panelLayout;
  private WrapContentStickerEditText textEdit;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    effectView = findView(R.id.effect_view);
    panelLayout = findView(R.id.text_panel_layout);
    textEdit = findView(R.id.text_edit);
  }

  @Override
  protected void onModelBound(StickerEditState stickerEditState, TextEditModel textEditModel) {
    super.onModelBound(stickerEditState, textEditModel);
    Drawable normal = DesignDrawables.selectableStateNoPress(R.drawable.ic_edit_text_mobility_normal, R.color.color_ffffff, R.color.color_ff6000, true);
    effectView.setImageDrawable(normal);
    effectView.setOnClickListener(this::onEffectClick);
  }

  private void onEffectClick(View view) {
    showEffectPanel();
  }

  private void showEffectPanel() {
    // Selection is set by panelController.select below, so a repeat tap while this icon is still
    // selected does nothing.
    if (effectView.isSelected()) {
      return;
    }
    getContext2().panelController.select(effectView);
    KPSwitchConflictUtil.showPanel(panelLayout);
    KeyboardUtils.hideKeyboard(getContext2().activity);
    textEdit.clearFocus();
    // The inline edit text is optional and is only cleared when present.
    if (getContext2().inlineEditText != null) {
      getContext2().inlineEditText.clearFocus();
    }
    switchToEffectLayout();
  }

  private void switchToEffectLayout() {
    // INVISIBLE rather than GONE keeps the style page's layout space while the effect page is
    // shown.
    panelLayout.findViewById(R.id.text_style_layout).setVisibility(View.INVISIBLE);
    panelLayout.findViewById(R.id.text_effect_layout).setVisibility(View.VISIBLE);
  }
}
