package com.dalrario.kwik.record.presenter;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.module.impl.publish.PublishIntentUtils;
import com.dalrario.kwik.record.listener.RecordFrameListener;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.presenter.context.RecordContext;
import com.dalrario.kwik.record.util.RecordHelper;
import com.kwai.camerasdk.models.TrackInfo;

/**
 * Keeps RecordHelper's state in step with the draft's segments and resets it after a publish
 * succeeds.
 */
public final class ActivityResultPresenter extends BasePresenter {
  @Override
  protected void onModelBound(RecordDraft draft, RecordContext context) {
    super.onModelBound(draft, context);
    registerFragmentCallback(new FragmentManager.FragmentLifecycleCallbacks() {
      @Override
      public void onFragmentPaused(FragmentManager fm, Fragment f) {
        super.onFragmentPaused(fm, f);
        RecordHelper.updateState(getModel());
      }
    });
    recordController.addListener(new RecordFrameListener(this) {
      @Override
      public void onSegmentFinished(int segmentCount, TrackInfo trackInfo, boolean shouldSave) {
        super.onSegmentFinished(segmentCount, trackInfo, shouldSave);
        RecordHelper.updateState(getModel());
      }

      @Override
      public void onSegmentsChanged(int position) {
        super.onSegmentsChanged(position);
        RecordHelper.updateState(getModel());
      }

      @Override
      public void onRecordReset() {
        super.onRecordReset();
        // A reset clears the helper's state instead of recomputing it from the draft.
        RecordHelper.reset();
      }
    });
    activityResults.addListener((requestCode, resultCode, data) -> handleActivityResult(requestCode, resultCode, data));
  }

  private static void handleActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      // Request code 50 is handled here; a result counts only if it carries a publish result, and
      // every other code is ignored.
      case 50:
        if (PublishIntentUtils.hasPublishResult(data)) {
          RecordHelper.reset();
        }
        break;
    }
  }
}
