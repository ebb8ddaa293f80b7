/*
 * The confirm button dismisses the sheet and then passes the state's redoActions to
 * onActionChanged; redoActions is the list the fragment filled with the caller's original action
 * instances.
 */
package com.dalrario.kwik.edit.video.mosaic.presenter;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.mosaic.session.MosaicEditState;
import com.dalrario.kwik.edit.video.mosaic.core.state.MosaicEditContext;

public final class ConfirmPresenter extends MosaicBasePresenter {
  private ImageView confirmView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    confirmView = (ImageView) findView(R.id.confirm_view);
  }

  @Override
  protected void onModelBound(MosaicEditState model, MosaicEditContext context) {
    super.onModelBound(model, context);
    confirmView.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_edit_confirm));
    confirmView.setOnClickListener(this::onConfirmClicked);
  }

  /**
   * Dismissal runs before the callback, in the same order as in CancelPresenter.
   */
  private void onConfirmClicked(View v) {
    getContext2().fragment.slideDismiss();
    getContext2().mosaicHelper.onActionChanged(getModel().redoActions);
  }
}
