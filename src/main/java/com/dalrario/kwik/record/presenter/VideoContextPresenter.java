/*
 * Fills the draft's mVideoContext fields on one named worker thread as recording callbacks arrive.
 * Each segment start adds one to mSeparate. Mode 0 segment starts also record the encode type and
 * recorder name. Each progress call at or above 1.0 stores the project's average bitrate and fps.
 * onDestroy shuts the executor down, and every submit first checks isShutdown.
 */
package com.dalrario.kwik.record.presenter;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.dalrario.kwik.record.listener.RecordFrameListener;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.presenter.context.RecordContext;
import com.dalrario.util.task.NamedThreadFactory;

public final class VideoContextPresenter extends BasePresenter {
  /**
   * A single thread runs the submitted tasks in order, so writes to mVideoContext from this
   * presenter never run concurrently with each other.
   */
  final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("RecordVideoContext"));

  @Override
  protected void onModelBound(RecordDraft draft, RecordContext context) {
    super.onModelBound(draft, context);
    recordController.addFrameListener(new RecordFrameListener(this) {
      private int frameCount = 0;

      @Override
      public void onSegmentStart(int mode) {
        super.onSegmentStart(mode);
        if (!executor.isShutdown()) {
          executor.submit(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
              // This is a post-increment; the Callable's returned value is never read.
              return getModel().mVideoContext.mSeparate++;
            }
          });
        }
        if (mode == 0) {
          if (!executor.isShutdown()) {
            executor.submit(new Runnable() {
              @Override
              public void run() {
                updateEncodeInfo();
              }
            });
          }
        }
      }

      private void updateEncodeInfo() {
        getModel().mVideoContext.mEncodeType = recordController.getEncodeType();
        getModel().mVideoContext.mRecorderName = "NEW-RECORDER";
      }

      @Override
      public void onRecordProgress(float v) {
        super.onRecordProgress(v);
        if (frameCount == 20) {
          frameCount = 0;
        } else {
          frameCount++;
        }
        // Bitrate and fps are read only once progress reaches at least 1.0, and again on each
        // later call at that level.
        if (v >= 1.0F) {
          if (!executor.isShutdown()) {
            executor.submit(new Runnable() {
              @Override
              public void run() {
                updateBitrateInfo();
              }
            });
          }
        }
      }

      private void updateBitrateInfo() {
        RecordDraft draft = getModel();
        // The draft may be gone by the time this task runs on the worker thread.
        if (draft == null) {
          return;
        }
        getModel().mVideoContext.mHwBitrate = (int) draft.mVideoProject.getAverageBitrate();
        getModel().mVideoContext.mRealFps = draft.mVideoProject.getAverageFps();
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // shutdownNow interrupts a running task and drops queued ones. The isShutdown checks keep
    // later callbacks from submitting, which would otherwise throw RejectedExecutionException.
    executor.shutdownNow();
  }
}
