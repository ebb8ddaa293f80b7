/*
 * Saves the edited text sticker when the confirm icon is tapped. It stores the style switch state
 * in preferences and records a copy of the sticker's action, plus the switch state, in the static
 * TextStyleDefaults. It then hands a new TextStickerDrawable built from the model's sticker to the
 * style listener and slide-dismisses the editor.
 */
package com.dalrario.kwik.sticker.text.edit.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.preference.StickerPreferences;
import com.dalrario.kwik.sticker.text.TextStickerAction;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.kwik.sticker.text.edit.presenter.clip.StickerEditState;
import com.dalrario.kwik.sticker.text.style.TextStyleDefaults;

public class ConfirmPresenter extends Presenter<StickerEditState, TextEditModel> {
  private ImageView saveView;
  private SwitchCompat textStyleSwitch;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    saveView = findView(R.id.save_view);
    textStyleSwitch = findView(R.id.text_style_switch);
  }

  @Override
  protected void onModelBound(StickerEditState stickerEditState, TextEditModel textEditModel) {
    super.onModelBound(stickerEditState, textEditModel);
    Drawable normal = DesignDrawables.selectableDefault(R.drawable.ic_edit_confirm);
    saveView.setImageDrawable(normal);
    saveView.setOnClickListener(this::onSaveClick);
  }

  private void onSaveClick(View view) {
    onConfirmClick();
  }

  /**
   * Package-private, so code other than the click handler can trigger the same save path.
   */
  void onConfirmClick() {
    StickerPreferences.saveSwitchState(textStyleSwitch.isChecked());
    saveSticker();
  }

  private void saveSticker() {
    TextStickerDrawable sticker = new TextStickerDrawable(getModel().sticker);
    sticker.suspendHighlight();
    // The action copy is taken between suspendHighlight and restoreHighlight, so it is captured
    // while the highlight is suspended.
    TextStyleDefaults.defaultAction = ((TextStickerAction) sticker.getAction()).copy();
    TextStyleDefaults.switchChecked = textStyleSwitch.isChecked();
    sticker.restoreHighlight();
    sticker.setHighlightColor(-1);
    // The style listener is optional. When it is null, nothing receives the new sticker, but the
    // defaults are still updated and the editor still dismisses.
    if (getContext2().styleListener != null) {
      getContext2().styleListener.onStickerEdited(getContext2().stickerEditor, sticker, true);
    }
    getContext2().stickerEditor.slideDismiss();
  }
}
