/*
 * Keeps RecordStatsReporter's current step in line with recording: before_record at bind and after
 * each record end, during_record from each segment start, and after_record once a processed frame
 * reports finished.
 */
package com.dalrario.kwik.record.presenter;

import com.dalrario.kwik.record.listener.RecordFrameListener;
import com.dalrario.kwik.record.stats.RecordStatsReporter;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.presenter.context.RecordContext;
import com.dalrario.kwik.record.presenter.RecordCloseButtonPresenter;
import com.kwai.camerasdk.models.TrackInfo;

public final class ShootTrackingPresenter extends BasePresenter {
  @Override
  protected void onModelBound(RecordDraft draft, RecordContext state) {
    super.onModelBound(draft, state);
    RecordStatsReporter.setCurrentStep("before_record");
    this.recordController.addFrameListener(new RecordFrameListener(this) {
          @Override
          public void onFrameProcessed(int frame, TrackInfo trackInfo, boolean finished) {
            super.onFrameProcessed(frame, trackInfo, finished);
            // Unfinished frames leave the step unchanged, so it stays during_record until a
            // finished frame or a record end arrives.
            if (finished)
              RecordStatsReporter.setCurrentStep("after_record"); 
          }
          
          @Override
          public void onRecordEnd() {
            super.onRecordEnd();
            RecordStatsReporter.setCurrentStep("before_record");
          }
          
          @Override
          public void onSegmentStart(int segment) {
            super.onSegmentStart(segment);
            RecordStatsReporter.setCurrentStep("during_record");
          }
        });
  }
}
