/*
 * Sets the style switch from TextStyleDefaults.switchChecked each time the model is bound.
 * ConfirmPresenter writes that value when a sticker is saved, so a later editor opens with the
 * last confirmed choice.
 */
package com.dalrario.kwik.sticker.text.edit.presenter;

import androidx.appcompat.widget.SwitchCompat;

import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.edit.presenter.clip.StickerEditState;
import com.dalrario.kwik.sticker.text.style.TextStyleDefaults;

public class TextStylePresenter extends Presenter<StickerEditState, TextEditModel> {
  private SwitchCompat textStyleSwitch;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    textStyleSwitch = findView(R.id.text_style_switch);
  }

  @Override
  protected void onModelBound(StickerEditState stickerEditState, TextEditModel textEditModel) {
    super.onModelBound(stickerEditState, textEditModel);
    textStyleSwitch.setChecked(TextStyleDefaults.switchChecked);
  }
}
