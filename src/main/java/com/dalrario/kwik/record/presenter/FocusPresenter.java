/*
 * Connects tap-to-focus on the camera preview to the recording controller and keeps the screen on
 * while the preview shows. Each focus request passes the tapped rectangle along with the preview's
 * current size. The preview surface is released when the presenter is destroyed.
 */
package com.dalrario.kwik.record.presenter;

import android.graphics.Rect;

import com.dalrario.kwik.record.R;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.presenter.context.RecordContext;
import com.dalrario.kwik.record.widget.RecordCameraView;
import com.dalrario.kwik.util.ResourceUtils;

public final class FocusPresenter extends BasePresenter {
  // Views
  RecordCameraView previewView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    previewView = (RecordCameraView) findView(R.id.preview);
  }

  @Override
  protected void onModelBound(RecordDraft draft, RecordContext state) {
    super.onModelBound(draft, state);
    previewView.getSurfaceView().setKeepScreenOn(true);
    previewView.setCameraFocusHandler(this::onFocusRequested);
    previewView.getFocusView().setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_shoot_focus));
  }

  private boolean onFocusRequested(Rect focusRect) {
    // The current view size is passed with the rectangle, so the controller can map view
    // coordinates onto the camera. The boolean it returns comes from the controller.
    return recordController.focus(focusRect, previewView.getWidth(), previewView.getHeight());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Runs after super.onDestroy and releases the preview surface.
    previewView.getSurfaceView().releaseView();
  }
}
