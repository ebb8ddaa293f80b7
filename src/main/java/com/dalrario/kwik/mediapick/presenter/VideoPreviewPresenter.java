/*
 * Drives the video preview screen by wiring an AspectVideoView to a play/pause button, a seek bar,
 * elapsed and total time labels, a cover view and a crop grid. Binding registers activity
 * lifecycle hooks, points the player at the model's media, project and pass-through settings, and
 * starts playback. Player callbacks come back through updateProgress, hideCover and
 * applyTargetDensity, while the seek bar and the button push user actions into the player. Three
 * flags carry state between these paths.
 */
package com.dalrario.kwik.mediapick.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.args.ActivityFragmentArgs;
import com.dalrario.kwik.mediapick.state.PreviewModel;
import com.dalrario.kwik.mediapick.widget.AspectVideoView;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughLogs;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.util.TimeUtils;
import com.dalrario.widget.CropGridLayout;

public class VideoPreviewPresenter extends Presenter<PreviewModel, ActivityFragmentArgs>
    implements SeekBar.OnSeekBarChangeListener {
  AspectVideoView videoView;
  View coverView;
  ImageView playButton;
  private CropGridLayout cropGrid;
  private TextView playTimeView;
  private TextView durationView;
  private SeekBar seekBar;
  /**
   * True while the user drags the seek bar. updateProgress then leaves the bar alone so that
   * playback ticks do not move it under the finger.
   */
  private boolean tracking;
  private boolean wasPlayingBeforeSeek;
  /**
   * Written on each activity pause and read on resume, so playback restarts only if it was running
   * when the activity paused.
   */
  private boolean playingBeforePause;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    this.videoView = (AspectVideoView) findView(R.id.player);
    this.coverView = findView(R.id.player_cover);
    this.cropGrid = (CropGridLayout) findView(R.id.crop_grid_layout);
    // The grid starts disabled, and hideCover enables it once the player reports that it is
    // visible.
    this.cropGrid.setEnabledAnimated(false, false);
    this.playButton = (ImageView) findView(R.id.play_btn);
    this.playTimeView = (TextView) findView(R.id.play_time);
    this.durationView = (TextView) findView(R.id.duration);
    this.seekBar = (SeekBar) findView(R.id.video_seek_bar);
  }

  @Override
  protected void onModelBound(PreviewModel model, ActivityFragmentArgs args) {
    super.onModelBound(model, args);
    // Each bind adds another callback. onActivityDestroyed releases the player, so the player's
    // life ends with the activity.
    args.activity.addLifecycleCallback(new ActivityLifecycleAdapter() {
      @Override
      public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        if (VideoPreviewPresenter.this.playingBeforePause) {
          VideoPreviewPresenter.this.videoView.play();
        }
      }

      @Override
      public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        VideoPreviewPresenter videoPreviewPresenter = VideoPreviewPresenter.this;
        videoPreviewPresenter.playingBeforePause = videoPreviewPresenter.videoView.isPlaying();
        if (VideoPreviewPresenter.this.playingBeforePause) {
          VideoPreviewPresenter.this.videoView.pause();
        }
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        VideoPreviewPresenter.this.videoView.release();
      }
    });
    this.videoView.setAsset(model.passThroughParams.mSessionId, PassThroughLogs.buildClipExportParams(model.passThroughParams));
    this.videoView.setVideoPath(model.media.mPath);
    this.videoView.setProject(model.project);
    // These listeners are registered before play() below, so callbacks from the starting playback
    // reach this presenter.
    this.videoView.addProgressListener(this::updateProgress);
    this.videoView.addVisibleListener(this::hideCover);
    this.videoView.addDensityListener(this::applyTargetDensity);
    this.videoView.play();
    // The button's selected flag is set true while playing and false while paused, by
    // togglePlayback, the seek handlers and hideCover.
    this.playButton.setImageDrawable(DesignDrawables.checkableResources(R.drawable.ic_download_play, R.drawable.ic_download_pause));
    this.playButton.setOnClickListener(this::togglePlayback);
    this.playTimeView.setText(TimeUtils.formatElapsedTime(0L));
    this.durationView.setText(TimeUtils.formatElapsedTime(model.durationMs));
    this.seekBar.setOnSeekBarChangeListener(this);
  }

  private void applyTargetDensity(float density) {
    this.cropGrid.setTargetDensity(density);
  }

  private void togglePlayback(View view) {
    if (this.videoView.isPlaying()) {
      this.videoView.pause();
      this.playButton.setSelected(false);
      return;
    }
    this.videoView.play();
    this.playButton.setSelected(true);
  }

  void updateProgress(long timeMs) {
    PreviewModel model = getModel();
    if (model != null) {
      this.playTimeView.setText(TimeUtils.formatElapsedTime(timeMs));
      if (!this.tracking) {
        long durationMs = model.durationMs;
        // Fraction of the clip played, with a zero duration giving 0. For example, 2500 ms of a
        // 10000 ms clip with a bar max of 100 puts the bar at 25.
        float progress = durationMs == 0 ? 0.0f : (float) timeMs / durationMs;
        // Detach the listener so the programmatic update does not trigger a seek.
        this.seekBar.setOnSeekBarChangeListener(null);
        this.seekBar.setProgress((int) (this.seekBar.getMax() * progress));
        this.seekBar.setOnSeekBarChangeListener(this);
      }
    }
  }

  void hideCover() {
    this.cropGrid.setEnabled(true);
    this.playButton.setSelected(true);
    this.coverView.setVisibility(View.GONE);
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Seeks on every progress change, including user drags. The multiply happens in long before
    // the divide, so progress 25 of max 100 on a 10000 ms clip seeks to exactly 2500 ms.
    this.videoView.seekTo(getModel().durationMs * progress / seekBar.getMax());
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    this.tracking = true;
    // Remembered so that onStopTrackingTouch restarts playback only when the drag interrupted it.
    this.wasPlayingBeforeSeek = this.videoView.isPlaying();
    if (this.wasPlayingBeforeSeek) {
      this.videoView.pause();
      this.playButton.setSelected(false);
    }
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    this.tracking = false;
    if (this.wasPlayingBeforeSeek) {
      this.videoView.play();
      this.playButton.setSelected(true);
    }
  }
}
