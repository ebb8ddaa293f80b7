/*
 * Drives the trim strip. From the model it sets the range, the total and visible durations and the
 * thumbnail size, then writes the user's edits back into model.result in milliseconds. After each
 * edit it posts ClipRangeChangedEvent so the duration label refreshes. The thumbnail generator is
 * created on the IO scheduler only when isModelBound() is false, then wired to the strip with a
 * single-thread executor. playerListener moves the cursor and loops playback inside the selected
 * range. cursorEnabled is shared between the scroll callback and time updates. onDestroy releases
 * the generator, shuts down the executor and removes the listener.
 */
package com.dalrario.kwik.edit.clip.trim;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.clip.trim.event.ClipRangeChangedEvent;
import com.dalrario.kwik.edit.clip.export.ClipExportState;
import com.dalrario.kwik.edit.clip.session.EditSession;
import com.dalrario.kwik.edit.clip.widget.VideoTrimView;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.retrofit.utils.RxSchedulers;
import com.dalrario.util.DoubleTimeUnit;
import com.dalrario.util.task.NamedThreadFactory;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.kwai.video.editorsdk2.ThumbnailGenerator;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import io.reactivex.Observable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public final class TrimPresenter extends ClipBasePresenter {
  VideoTrimView trimView;

  ThumbnailGenerator thumbnailGenerator;
  ExecutorService thumbnailExecutor;

  boolean cursorEnabled = true;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    trimView = (VideoTrimView) findView(R.id.video_trimmer);
  }

  @Override
  protected void onModelBound(ClipExportState model, EditSession session) {
    super.onModelBound(model, session);

    // The float cast avoids integer division. Thumbnail width follows from the dimension height: a
    // height of 60 with a ratio of 0.75 gives 45.
    final float frameAspectRatio = (float) model.encodeMode / model.quality;
    final float frameHeight = ResourceUtils.getDimension(R.dimen.frame_height);
    final float frameWidth = frameHeight * frameAspectRatio;

    if (!isModelBound()) {
      Observable
          .fromCallable(() -> createThumbnailGenerator(model))
          .subscribeOn(RxSchedulers.IO)
          .observeOn(RxSchedulers.MAIN)
          .subscribe(generator -> setupFrameProvider(frameWidth, frameHeight, generator),
              ErrorReporter::report);
    }

    // A one-second minimum range matches the 1000 ms lower limit that ActionBarPresenter.confirm
    // enforces.
    trimView.setMinRange(1f);
    trimView.setTotalDuration((float)
        DoubleTimeUnit.MILLISECONDS.toSeconds(model.duration));
    // The visible window is capped at 60 seconds. A 90000 ms video shows 60 s at a time, while a
    // 45000 ms video shows all 45 s.
    float maxShowDuration = (float)
        DoubleTimeUnit.MILLISECONDS.toSeconds(model.duration > 60000 ? 60000 : model.duration);
    trimView.setShowDuration(maxShowDuration);

    VideoClipResult result = model.result;
    // The model keeps int milliseconds and the view works in float seconds, so values are
    // converted both ways here and in the listener.
    trimView.setRange((float) DoubleTimeUnit.MILLISECONDS.toSeconds(result.mClipStartTime),
        (float) DoubleTimeUnit.MILLISECONDS.toSeconds(result.mClipEndTime));
    // Restores the scroll offset that onRangeChanged last saved, so a rebind shows the strip where
    // the user left it.
    trimView.setVideoTrimScrollX(result.mThumbScrollX);

    trimView.setFrameHeight(frameHeight);
    trimView.setFrameAspectRatio(frameAspectRatio);

    trimView.setFrameCursorPosition((float) playerController.getCurrentTime());

    trimView.addListener(new VideoTrimView.TrimListener() {
      @Override
      public void onRangeStartChanged(float startSeconds) {
        // Rounding rather than truncating avoids losing a millisecond to float error. For example,
        // 3.2004 s becomes 3200.4 and is stored as 3200.
        getModel().result.mClipStartTime = (int) Math.round(DoubleTimeUnit.SECONDS.toMillis(startSeconds));

        EventBus.getDefault().post(new ClipRangeChangedEvent());
      }

      @Override
      public void onRangeEndChanged(float endSeconds) {
        getModel().result.mClipEndTime = (int) Math.round(DoubleTimeUnit.SECONDS.toMillis(endSeconds));

        EventBus.getDefault().post(new ClipRangeChangedEvent());
      }

      @Override
      public void onRangeChanged(float startSeconds, float endSeconds) {
        getModel().result.mClipStartTime =
            (int) Math.round(DoubleTimeUnit.SECONDS.toMillis(startSeconds));
        getModel().result.mClipEndTime =
            (int) Math.round(DoubleTimeUnit.SECONDS.toMillis(endSeconds));
        // Only a full range change saves the strip's scroll offset into the result.
        getModel().result.mThumbScrollX = trimView.getVideoTrimScrollX();

        EventBus.getDefault().post(new ClipRangeChangedEvent());
      }

      @Override
      public void onCursorChanged(float positionSeconds) {
        playerController.seekTo(positionSeconds);
      }

      @Override
      public void onScrollStateChanged(boolean released) {
        // While the user drags, playback is paused and onTimeUpdate stops moving the cursor.
        // Releasing resumes both.
        cursorEnabled = released;
        if (released) {
          playerController.resume();
        } else {
          playerController.pause();
        }
      }
    });

    playerController.addListener(playerListener);

    // The pausable timer is paused while the fragment is paused, so time spent in the background
    // is not counted.
    session.fragment.addHelperCallback(new FragmentManager.FragmentLifecycleCallbacks() {
      @Override
      public void onFragmentPaused(FragmentManager fm, Fragment f) {
        super.onFragmentPaused(fm, f);
        logger.pause();
      }

      @Override
      public void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);
        logger.resume();
      }
    });
  }

  private static ThumbnailGenerator createThumbnailGenerator(ClipExportState model) {
    ThumbnailGenerator thumbnailGenerator =
        new ThumbnailGenerator(Activities.getCurrent());
    thumbnailGenerator.setProject(model.project);
    return thumbnailGenerator;
  }

  private void setupFrameProvider(float frameWidth, float frameHeight, ThumbnailGenerator generator) {
    thumbnailGenerator = generator;

    // A single named worker thread renders thumbnails for the frame cache. It is shut down in
    // onDestroy.
    thumbnailExecutor =
        Executors.newFixedThreadPool(1, new NamedThreadFactory("VideoThumbnailGenerator"));
    trimView.setFrameProvider(new VideoTrimView.ThumbnailFrameCache(trimView,
        thumbnailGenerator,
        (int) frameWidth, (int) frameHeight,
        thumbnailExecutor));

    // The trim strip only becomes visible once it has a frame provider.
    trimView.setTrimVisible(true);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Both fields stay null if the asynchronous setup has not completed yet, so the null checks
    // skip release in that case.
    if (thumbnailGenerator != null) {
      thumbnailGenerator.release();
      thumbnailGenerator = null;
    }
    if (thumbnailExecutor != null) {
      thumbnailExecutor.shutdownNow();
      thumbnailExecutor = null;
    }

    // The same playerListener instance was added during model bind, so this removal matches it.
    playerController.removeListener(playerListener);
  }

  /**
   * Created once as a field so that the identical object can be added in onModelBound and removed
   * in onDestroy.
   */
  MediaEditor.EditSessionListener playerListener = new MediaEditor.EditSessionListener() {
    @Override
    public void onError(PreviewPlayer player) {
      ToastUtil.normal(R.string.fail_to_play_video);
      // The player's error message is sent at level 2 under the clipActivity:playerror tag, after
      // the toast is shown.
      EditorSdk2.EditorSdkError playerError = player.getError();

      LogReporter.create()
          .setLevel(2)
          .setTag("clipActivity:playerror")
          .setMessage(playerError.message)
          .send();
    }

    @Override
    public void onTimeUpdate(PreviewPlayer player, double currentTimeSeconds) {
      if (!cursorEnabled) {
        return;
      }

      trimView.setFrameCursorPosition((float) currentTimeSeconds);

      // when cursor reach the end of trim
      if (currentTimeSeconds >= trimView.getRangeEnd()) {
        playerController.seekAndResume(trimView.getRangeStart());
      }
    }

    @Override
    public void onEnd(PreviewPlayer player) {
      // Reaching the end of the media also jumps back to the range start, so playback loops even
      // when the range ends at the video's end.
      playerController.seekAndResume(trimView.getRangeStart());
    }
  };
}
