/*
 * Handles a press on the preview sticker in the dummy sticker layout. If the pressed sticker is a
 * text sticker, its text is cleared. The model's sticker is then reported to the style listener
 * with false as the last flag, and the editor slide-dismisses.
 */
package com.dalrario.kwik.sticker.text.edit.presenter;

import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.kwik.sticker.text.edit.presenter.clip.StickerEditState;
import com.dalrario.kwik.sticker.text.widget.DummyStickerLayout;

public class DummyStickerClickPresenter extends Presenter<StickerEditState, TextEditModel> {
  private DummyStickerLayout dummyStickerLayout;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    dummyStickerLayout = findView(R.id.dummy_sticker_layout);
  }

  @Override
  protected void onModelBound(StickerEditState stickerEditState, TextEditModel textEditModel) {
    super.onModelBound(stickerEditState, textEditModel);
    dummyStickerLayout.addStickerListener(new DummyStickerLayout.StickerChangeListener() {
      @Override
      public void onStickerPressed(Sticker sticker) {
        // Only TextStickerDrawable instances have their text cleared; any other sticker type goes
        // straight to reporting and dismissing.
        if (sticker instanceof TextStickerDrawable) {
          ((TextStickerDrawable)sticker).setText("");
        }
        if (getContext2().styleListener != null) {
          getContext2().styleListener.onStickerEdited(getContext2().stickerEditor, getModel().sticker, false);
        }
        getContext2().stickerEditor.slideDismiss();
      }
    });
  }
}
