/*
 * Resets the shared text style defaults once per hosting activity, tracked by that activity's hash
 * code.
 */
package com.dalrario.kwik.sticker.text.edit.presenter;

import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.text.edit.presenter.clip.StickerEditState;
import com.dalrario.kwik.sticker.text.style.TextStyleDefaults;

public class StickerChangePresenter extends Presenter<StickerEditState, TextEditModel> {
  /**
   * Static, so the last seen hash survives from one editor instance to the next.
   */
  private static int lastStickerHash;

  @Override
  protected void onModelBound(StickerEditState stickerEditState, TextEditModel textEditModel) {
    super.onModelBound(stickerEditState, textEditModel);
    // Style defaults are reset whenever the editor is hosted by a different activity instance.
    if (textEditModel.activity.hashCode() != lastStickerHash) {
      TextStyleDefaults.resetDefaults();
      lastStickerHash = textEditModel.activity.hashCode();
    }
  }
}
