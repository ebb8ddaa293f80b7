/*
 * Keeps the recording draft saved while the user records, and drops the saved draft once it is no
 * longer needed. The current model is saved when the host fragment pauses, and after each
 * onFrameProcessed or onProgressChanged callback from the record controller. The saved draft is
 * cleared when recording ends, or when an activity result for request code 50 carries a
 * draft-or-post result.
 */
package com.dalrario.kwik.record.presenter;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.module.impl.publish.PublishIntentUtils;
import com.dalrario.kwik.record.listener.RecordFrameListener;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.presenter.context.RecordContext;
import com.dalrario.kwik.record.util.RecordLauncher;
import com.kwai.camerasdk.models.TrackInfo;

public final class ActivityResultPresenter extends BasePresenter {
  @Override
  protected void onModelBound(RecordDraft draft, RecordContext context) {
    super.onModelBound(draft, context);
    registerFragmentCallback(new FragmentManager.FragmentLifecycleCallbacks() {
      @Override
      public void onFragmentPaused(FragmentManager fm, Fragment f) {
        super.onFragmentPaused(fm, f);
        RecordLauncher.persistDraft(getModel());
      }
    });
    recordController.addFrameListener(new RecordFrameListener(this) {
      @Override
      public void onFrameProcessed(int segmentCount, TrackInfo trackInfo, boolean shouldSave) {
        super.onFrameProcessed(segmentCount, trackInfo, shouldSave);
        RecordLauncher.persistDraft(getModel());
      }

      @Override
      public void onProgressChanged(int position) {
        super.onProgressChanged(position);
        RecordLauncher.persistDraft(getModel());
      }

      @Override
      public void onRecordEnd() {
        super.onRecordEnd();
        RecordLauncher.clearDraft();
      }
    });
    // The lambda forwards to a static handler, so handling a result reads no presenter state.
    activity.addActivityResultCallback((requestCode, resultCode, data) -> handleActivityResult(requestCode, resultCode, data));
  }

  private static void handleActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      // Request code 50 is the only code handled; any other code leaves the draft as it is. Code
      // 50 also keeps the draft unless PublishIntentUtils reports a draft or post result in the
      // returned intent.
      case 50:
        if (PublishIntentUtils.isDraftOrPostResult(data)) {
          RecordLauncher.clearDraft();
        }
        break;
    }
  }
}
