/*
 * Sets up the preview area that shows the sticker against the video. It builds a
 * SubTitleEffectController sized to the project's computed width, gives it the clip result, and
 * shares that one controller with both the dummy layout and the media editor. The preview is
 * visible only when there is no inline edit text, and it turns invisible when the editor is
 * dismissed.
 */
package com.dalrario.kwik.sticker.text.edit.presenter;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.media.edit.SubTitleEffectController;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.edit.presenter.clip.StickerEditState;
import com.dalrario.kwik.sticker.text.widget.DummyStickerLayout;
import com.kwai.video.editorsdk2.EditorSdk2Utils;

public class DummyStickerPresenter extends Presenter<StickerEditState, TextEditModel> {
  private DummyStickerLayout dummyStickerLayout;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    dummyStickerLayout = findView(R.id.dummy_sticker_layout);
  }

  @Override
  protected void onModelBound(StickerEditState stickerEditState, TextEditModel textEditModel) {
    super.onModelBound(stickerEditState, textEditModel);
    // One controller instance goes to both the layout and the media editor, so both work from the
    // same clip result.
    SubTitleEffectController textFilter = new SubTitleEffectController(EditorSdk2Utils.getComputedWidth(textEditModel.project));
    textFilter.setClipResult(stickerEditState.clipResult);
    dummyStickerLayout.setTextEffectFilter(textFilter);
    textEditModel.mediaEditor.setEffect(textFilter);
    if (textEditModel.inlineEditText != null) {
      dummyStickerLayout.setVisibility(View.GONE);
    } else {
      dummyStickerLayout.setVisibility(View.VISIBLE);
      // The aspect ratio is only set on this branch, where the preview is visible.
      dummyStickerLayout.setSticker(stickerEditState.sticker);
      updateAspectRatio();
    }
    textEditModel.stickerEditor.addDismissListener(this::hideDummySticker);
  }

  private void hideDummySticker(BaseFragment2 fragment) {
    dummyStickerLayout.setVisibility(View.INVISIBLE);
  }

  private void updateAspectRatio() {
    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)dummyStickerLayout.getLayoutParams();
    // Builds a width:height ratio string; for example, a 1080 by 1920 project gives "1080:1920",
    // so the constraint layout matches the video's shape.
    layoutParams.dimensionRatio = EditorSdk2Utils.getComputedWidth(getContext2().project) + ":" + EditorSdk2Utils.getComputedHeight(getContext2().project);
  }
}
