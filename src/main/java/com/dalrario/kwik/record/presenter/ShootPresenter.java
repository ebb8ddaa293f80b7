/*
 * Turns gestures on the shoot button into recording commands and keeps the camera preview tied to
 * the fragment lifecycle. A tap toggles recording, optionally after a countdown animation; a long
 * press records only while held. Fragment pause stops the preview, pauses any recording and resets
 * the button. Camera and frame callbacks report stats and enable, disable or show the button. The
 * recording field is shared by pauseRecording, beginRecording, resumeRecording, onFrameProcessed
 * and the countdown listener.
 */
package com.dalrario.kwik.record.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.RecordPrefs;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.record.R;
import com.dalrario.kwik.record.listener.RecordCameraListener;
import com.dalrario.kwik.record.listener.RecordFrameListener;
import com.dalrario.kwik.record.stats.RecordStatsReporter;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.presenter.context.RecordContext;
import com.dalrario.kwik.record.presenter.event.VisibilityEvent;
import com.dalrario.kwik.record.util.CountdownView;
import com.dalrario.kwik.record.util.RecordUtils;
import com.dalrario.kwik.record.widget.RecordShootView;
import com.dalrario.util.ViewUtils;
import com.kwai.camerasdk.models.TrackInfo;

public final class ShootPresenter extends BasePresenter {
  RecordShootView shootView;
  /**
   * pauseRecording sets it to true once a pause has been sent, and beginRecording and
   * onFrameProcessed clear it. While it is true, each onRecordProgress sends another pause, and a
   * countdown start neither hides controls nor resets its cancelled flag.
   */
  boolean recording;
  /**
   * It is created at the end of onModelBound, so it is null until then; pauseRecording checks for
   * that.
   */
  private CountdownView animationHelper;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    shootView = findView(R.id.shoot_view);
  }

  @Override
  protected void onModelBound(RecordDraft draft, RecordContext context) {
    super.onModelBound(draft, context);
    registerFragmentCallback(new FragmentManager.FragmentLifecycleCallbacks() {
      @Override
      public void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);
        recordController.startPreview();
      }

      @Override
      public void onFragmentPaused(FragmentManager fm, Fragment f) {
        super.onFragmentPaused(fm, f);
        recordController.stopPreview();
        // Entry 0 marks a lifecycle-driven pause; the gesture paths use 1 for tap and 4 for long
        // press.
        pauseRecording(0);
        shootView.resetState();
      }

      @Override
      public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        super.onFragmentViewDestroyed(fm, f);
        RecordStatsReporter.reportCameraParams(recordController);
      }
    });
    recordController.addCameraListener(new RecordCameraListener(this) {
      @Override
      public void onCameraStop() {
        shootView.setEnabled(false);
      }

      @Override
      public void onCameraStart() {
        shootView.setEnabled(true);
        RecordStatsReporter.reportCameraParams(recordController);
      }
    });
    recordController.addFrameListener(new RecordFrameListener(this) {
      @Override
      public void onSegmentStart(int mode) {
        super.onSegmentStart(mode);
        if (!CachedLoginInfo.isHasRecordVideo()) {
          // Mark that a recording has been started at least once
          CachedLoginInfo.setHasRecordVideo(true);
        }
        // Camera parameters are reported at segment start only for mode 0.
        if (mode == 0) {
          RecordStatsReporter.reportCameraParams(recordController);
        }
        ViewUtils.setVisibilityAnimated(shootView, View.VISIBLE, true);
      }

      @Override
      public void onFrameProcessed(int segmentCount, TrackInfo trackInfo, boolean shouldSave) {
        super.onFrameProcessed(segmentCount, trackInfo, shouldSave);
        RecordStatsReporter.reportRecordParams(trackInfo, recordController);
        RecordStatsReporter.reportEncodeResult(5, recordController.getEncodeType(), 0L);
        if (shouldSave) {
          RecordStatsReporter.reportCameraParams(recordController);
        }
        // The segment has been processed, so the pending-pause flag is cleared and later progress
        // calls send no more pauses.
        recording = false;
      }

      @Override
      public void onRecordProgress(float v) {
        super.onRecordProgress(v);
        // resumeRecording only sends another pause while a pause is pending; otherwise progress
        // calls do nothing here.
        resumeRecording();
      }

      @Override
      public void onRecordEnd() {
        super.onRecordEnd();
        RecordStatsReporter.reportEncodeResult(3, recordController.getEncodeType(), 0L);
      }
    });
    eventBus.register(new Presenter<VisibilityEvent>() {
      @Override
      public void onEvent(VisibilityEvent event) {
        ViewUtils.setVisibilityAnimated(shootView, event.visibility, true);
      }
    });
    shootView.setShootTouchListener(new RecordShootView.ShootListener() {
      @Override
      public void onLongPress() {
        // While the controller is busy, both gestures are ignored. A long press can only start
        // recording and never toggles it.
        if (recordController.isBusy()) {
          return;
        }
        if (!recordController.isRecording()) {
          startRecording(4);
        }
      }

      @Override
      public void onLongPressRelease() {
        if (recordController.isRecording()) {
          pauseRecording(4);
        }
      }

      @Override
      public void onTap() {
        if (recordController.isBusy()) {
          return;
        }
        if (recordController.isRecording()) {
          pauseRecording(1);
        } else {
          startRecording(1);
        }
      }
    });
    animationHelper = new CountdownView(activity);
  }

  void pauseRecording(int entry) {
    // The countdown is cancelled before the isRecording check, so a tap-start still counting down
    // is stopped even when nothing is recording yet.
    if (animationHelper != null) {
      animationHelper.cancel();
    }
    if (!recordController.isRecording()) {
      return;
    }
    shootView.resetState();
    recording = true;
    recordController.pause();
    RecordStatsReporter.reportStopRecord(entry);
  }

  void startRecording(int entry) {
    // A click with the countdown enabled starts recording only after the animation
    if (RecordPrefs.isCountdownOpen() && entry == 1) {
      // onAnimationStart hides the other controls, and onAnimationEnd starts recording. On cancel,
      // Android calls onAnimationCancel before onAnimationEnd, so the cancelled flag is what stops
      // a cancelled countdown from recording and re-shows the controls.
      animationHelper.start(new AnimatorListenerAdapter() {
        private boolean cancelled;

        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          // The presenter may be destroyed before the countdown finishes.
          if (isDestroyed()) {
            return;
          }
          if (cancelled) {
            return;
          }
          beginRecording(entry);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
          super.onAnimationCancel(animation);
          cancelled = true;
          eventBus.post(new VisibilityEvent(View.VISIBLE));
        }

        @Override
        public void onAnimationStart(Animator animation) {
          super.onAnimationStart(animation);
          if (isDestroyed() || recording) {
            return;
          }
          cancelled = false;
          eventBus.post(new VisibilityEvent(View.INVISIBLE));
        }
      });
    } else {
      beginRecording(entry);
    }
  }

  void beginRecording(int entry) {
    // Any pending-pause flag is cleared first, even if the start below returns early.
    recording = false;
    if (recordController.isRecording()) {
      return;
    }
    long start = SystemClock.elapsedRealtime();
    // The record directory, the draft's duration, 1.0F and 0 are passed to the controller. If it
    // returns false, no stats are sent and no animation runs.
    if (!recordController.startRecording(AppDirectories.getRecordDir().getAbsolutePath(),
        RecordUtils.getRecordDuration(getModel()), 1.0F, 0)) {
      return;
    }
    // The reported value is the time spent in the start call; for example, 120 ms between the two
    // elapsedRealtime reads reports 120.
    RecordStatsReporter.reportEncodeResult(4, recordController.getEncodeType(),
        SystemClock.elapsedRealtime() - start);
    // A long press (4) plays the press animation; a tap (1) plays the release animation.
    if (entry == 4) {
      shootView.animatePress();
    } else {
      shootView.animateRelease();
    }
    RecordStatsReporter.reportStartRecord(entry);
  }

  void resumeRecording() {
    if (recording) {
      recordController.pause();
    }
  }
}
