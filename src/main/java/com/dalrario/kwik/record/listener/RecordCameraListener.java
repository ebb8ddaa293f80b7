/*
 * Gates three camera callbacks on the presenter's state: the final onError, onStart and onStop
 * each forward to an overridable no-op hook only while the presenter is bound and not destroyed,
 * so subclasses override the hooks and never see a callback after teardown.
 */
package com.dalrario.kwik.record.listener;

import com.dalrario.kwik.camerasdk.CameraListener;
import com.dalrario.kwik.record.presenter.BasePresenter;
import com.kwai.camerasdk.models.ErrorCode;

/**
 * Forwards camera callbacks only while the presenter is active and not destroyed.
 */
public abstract class RecordCameraListener implements CameraListener {
  /**
   * Checked on every callback at call time, not at construction, so the gate follows later bind
   * and destroy changes.
   */
  private final BasePresenter recordController;

  public RecordCameraListener(BasePresenter paramBasePresenter) {
    this.recordController = paramBasePresenter;
  }

  public void onCameraError(ErrorCode paramErrorCode, Throwable paramThrowable) {}

  public void onCameraStart() {}

  public void onCameraStop() {}

  @Override
  public final void onError(ErrorCode paramErrorCode, Throwable paramThrowable) {
    if (recordController.isBound() && !recordController.isDestroyed())
      onCameraError(paramErrorCode, paramThrowable);
  }

  @Override
  public final void onStart() {
    if (recordController.isBound() && !recordController.isDestroyed())
      onCameraStart();
  }

  @Override
  public final void onStop() {
    if (recordController.isBound() && !recordController.isDestroyed())
      onCameraStop();
  }
}
