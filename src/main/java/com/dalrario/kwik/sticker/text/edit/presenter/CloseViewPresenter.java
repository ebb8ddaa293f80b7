/*
 * Dismisses the sticker editor with a slide animation when the close icon is tapped or the back
 * key is pressed. While bound, the presenter is registered as a back-press listener on the hosting
 * activity, and it unregisters in onDestroy. Both close paths end in the same hidePanel call.
 */
package com.dalrario.kwik.sticker.text.edit.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.activity.BackPressListener;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.edit.presenter.clip.StickerEditState;

public class CloseViewPresenter extends Presenter<StickerEditState, TextEditModel> implements BackPressListener {
  private ImageView closeView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    closeView = findView(R.id.close_view);
  }

  @Override
  protected void onModelBound(StickerEditState stickerEditState, TextEditModel textEditModel) {
    super.onModelBound(stickerEditState, textEditModel);
    Drawable normal = DesignDrawables.selectableDefault(R.drawable.ic_edit_close);
    closeView.setImageDrawable(normal);
    closeView.setOnClickListener(this::onCloseClick);
    // Paired with removeBackPressListener in onDestroy, so the activity does not keep this
    // presenter as a listener after teardown.
    textEditModel.activity.addBackPressListener(this);
  }

  private void onCloseClick(View view) {
    close();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    getContext2().activity.removeBackPressListener(this);
  }

  void close() {
    hidePanel();
  }

  private void hidePanel() {
    getContext2().stickerEditor.slideDismiss();
  }

  @Override
  public boolean onBackPressed() {
    hidePanel();
    // Returning true marks the back press as consumed once the dismiss has started.
    return true;
  }
}
