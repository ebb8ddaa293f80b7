/*
 * Shows the apply-all panel only when the model has no inline edit text, and hides it otherwise.
 */
package com.dalrario.kwik.sticker.text.edit.presenter;

import android.view.View;

import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.edit.presenter.clip.StickerEditState;

public class ApplyAllPresenter extends Presenter<StickerEditState, TextEditModel> {
  private View applyAllPanel;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    applyAllPanel = findView(R.id.apply_all_panel);
  }

  @Override
  protected void onModelBound(StickerEditState stickerEditState, TextEditModel textEditModel) {
    super.onModelBound(stickerEditState, textEditModel);
    // A non-null inlineEditText hides the panel with GONE, so it also gives up its layout space
    // instead of leaving a blank gap.
    if (textEditModel.inlineEditText != null) {
      applyAllPanel.setVisibility(View.GONE);
    } else {
      applyAllPanel.setVisibility(View.VISIBLE);
    }
  }
}
