/*
 * Shows a debug overlay on the record screen, made from text the controller sends through its
 * debug info listener. Each message is posted to the view's thread, and the overlay is rebuilt
 * from scratch with camera API, device, preview size, encoding and orientation, with the log text
 * last. The listener is removed on destroy if the presenter was bound.
 */
package com.dalrario.kwik.record.presenter;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.camerasdk.CameraSdk;
import com.dalrario.kwik.record.R;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.presenter.context.RecordContext;
import com.dalrario.kwik.record.widget.RecordCameraView;
import com.dalrario.util.ActivityTask;
import com.kwai.camerasdk.models.CameraApiVersion;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;

public final class DebugInfoPresenter extends BasePresenter {
  // Views
  TextView debugInfoView;
  RecordCameraView previewView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    debugInfoView = (TextView) findView(R.id.debug_info_view);
    previewView = (RecordCameraView) findView(R.id.preview);
  }

  @Override
  protected void onModelBound(RecordDraft draft, RecordContext state) {
    super.onModelBound(draft, state);
    // The overlay is shown as soon as the presenter binds, before any debug text arrives.
    debugInfoView.setVisibility(View.VISIBLE);
    recordController.setDebugInfoListener(this::showDebugInfo);
  }

  private void showDebugInfo(String log) {
    // Skips the update once the activity is finishing.
    if (activity.isFinishing()) {
      return;
    }

    // Listener callbacks may arrive off the UI thread, so the update is posted to the view.
    // ActivityTask passes the activity in as owner.
    debugInfoView.post(new ActivityTask<Activity>(activity) {
      @Override
      protected void run(Activity owner) {
        debugInfoView.setVisibility(View.VISIBLE);
        CameraApiVersion cameraApi = CameraSdk.getInstance().getCameraApiVersion();
        // An automatic API setting is replaced by the version detected on this device, so a
        // concrete API name is shown.
        if (cameraApi == CameraApiVersion.kAndroidCameraAuto) {
          cameraApi = CameraUtils.detectCameraApiVersion(owner);
        }
        String model = Build.MODEL;
        // The manufacturer is added only when the model name doesn't already start with it. For
        // example, model "Pixel 7" from "Google" on SDK 33 gives "Pixel 7/Google/33".
        if (!Build.MODEL.startsWith(Build.MANUFACTURER)) {
          model += "/" + Build.MANUFACTURER;
        }
        model += "/" + Build.VERSION.SDK_INT;
        // setText replaces the previous message; the lines after it append to it.
        debugInfoView.setText(cameraApi.name() + "/" + model);
        debugInfoView.append("\nPreview size: w" + previewView.getWidth() + "_x_h" + previewView.getHeight());
        debugInfoView.append("\nHardwareEncode: " + recordController.isHardwareEncode());
        debugInfoView.append("\nOrientation: Camera := " + recordController.getCameraOrientation());
        debugInfoView.append(", Device := " + recordController.getCameraOrientation());
        debugInfoView.append("\n");
        debugInfoView.append("\n" + log);
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The listener is cleared only if onModelBound ran, since the controller is set up during
    // binding.
    if (isBound()) {
      recordController.setDebugInfoListener(null);
    }
  }
}
