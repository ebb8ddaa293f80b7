/*
 * Fills the bottom text field with the edited sticker's current text, then passes the sticker
 * itself to the field. Binding dereferences stickerEditState.sticker, so it must be non-null.
 */
package com.dalrario.kwik.sticker.text.edit.presenter;

import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.edit.presenter.clip.StickerEditState;
import com.dalrario.kwik.sticker.text.widget.WrapContentStickerEditText;

public class TextEditorPresenter extends Presenter<StickerEditState, TextEditModel> {
  private WrapContentStickerEditText textEdit;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    textEdit = findView(R.id.text_edit);
  }

  @Override
  protected void onModelBound(StickerEditState stickerEditState, TextEditModel textEditModel) {
    super.onModelBound(stickerEditState, textEditModel);
    textEdit.setText(stickerEditState.sticker.getText());
    textEdit.setTextSticker(stickerEditState.sticker);
  }
}
