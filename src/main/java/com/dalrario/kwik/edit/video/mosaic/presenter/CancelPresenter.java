/*
 * Cancels the sheet from either the cancel button or the back key and reports the state's
 * mosaicActions through the listener's onActionAdded. The back listener is registered when the
 * model binds and removed in onDestroy.
 */
package com.dalrario.kwik.edit.video.mosaic.presenter;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.activity.BackPressListener;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.mosaic.session.MosaicEditState;
import com.dalrario.kwik.edit.video.mosaic.core.state.MosaicEditContext;

public final class CancelPresenter extends MosaicBasePresenter {
  private ImageView cancelView;
  /**
   * Held in a field so the instance added to the activity is the same one removed in onDestroy.
   */
  private final BackPressListener backListener = this::onBackPressed;

  private boolean onBackPressed() {
    cancelMosaic();
    return true;
  }

  @Override
  protected void onViewBound() {
    super.onViewBound();
    cancelView = (ImageView) findView(R.id.cancel_view);
  }

  @Override
  protected void onModelBound(MosaicEditState model, MosaicEditContext context) {
    super.onModelBound(model, context);
    cancelView.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_edit_close));
    cancelView.setOnClickListener(this::onCancelClicked);

    getContext2().activity.addBackPressListener(backListener);
  }

  private void onCancelClicked(View v) {
    cancelMosaic();
  }

  /**
   * Dismisses first, then passes the mosaicActions list, which the fragment filled with copy()
   * results of the caller's actions.
   */
  void cancelMosaic() {
    getContext2().fragment.slideDismiss();
    getContext2().mosaicHelper.onActionAdded(getModel().mosaicActions);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    getContext2().activity.removeBackPressListener(backListener);
  }
}
