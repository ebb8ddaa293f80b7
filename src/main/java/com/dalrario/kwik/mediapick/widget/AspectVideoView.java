/*
 * Texture view that plays an editor project through a looping, audio-synced preview player, keeps
 * its size to the project's computed aspect ratio and forwards playback events to registered
 * listeners. setProject reads the project's computed width and height, stores the ratio, requests
 * layout and then hands the project to the player. onMeasure shrinks one side of the offered space
 * to that ratio, and every layout reports the ratio of video pixels to view pixels. The player's
 * event listener converts frame time to milliseconds for the progress listeners and reports the
 * first rendered frame, once, to the visibility listeners.
 */
package com.dalrario.kwik.mediapick.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.mediapick.listener.DensityListener;
import com.kwai.video.clipkit.ClipPreviewPlayer;
import com.kwai.video.clipkit.templatejson.TemplateInfo;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.PreviewEventListener;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.kwai.video.editorsdk2.PreviewTextureView;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.ArrayList;
import java.util.List;

public class AspectVideoView extends PreviewTextureView {
  ClipPreviewPlayer player;
  /**
   * Width divided by height of the last project with a positive size. It stays 0 until then, which
   * leaves measuring to the superclass.
   */
  float aspectRatio;

  List<PlayerProgressListener> progressListeners = new ArrayList<>();
  List<PlayerVisibleListener> visibleListeners = new ArrayList<>();
  private List<DensityListener> densityListeners = new ArrayList<>();

  public void setVideoPath(String videoPath) {

  }

  /**
   * All setup happens here; the one-argument constructor chains to this one with null attributes.
   */
  public AspectVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);

    player = new ClipPreviewPlayer(context);
    player.setLoop(true);
    player.setAVSync(true);
    player.setPreviewEventListener(new PreviewEventListener() {

      // Belongs to this one listener object and is never reset, so the visibility notification
      // fires at most once for this view, even if a later project is loaded.
      boolean visible;

      @Override
      public void onLoadedData(PreviewPlayer previewPlayer) {

      }

      @Override
      public void onSeeking(PreviewPlayer previewPlayer) {

      }

      @Override
      public void onSeeked(PreviewPlayer previewPlayer) {

      }

      @Override
      public void onPlaying(PreviewPlayer previewPlayer) {

      }

      @Override
      public void onPause(PreviewPlayer previewPlayer) {

      }

      @Override
      public void onEnd(PreviewPlayer previewPlayer) {

      }

      @Override
      public void onFrameRender(PreviewPlayer previewPlayer, double timestamp,
          long[] longs) {
        // Notify only once, on the first rendered frame
        if (!visible) {
          visible = true;
          for (PlayerVisibleListener l : visibleListeners) l.onPlayerVisible();
        }
      }

      @Override
      public void onTimeUpdate(PreviewPlayer previewPlayer, double timestamp) {
        for (PlayerProgressListener listener: progressListeners) {
          // Converts the timestamp to milliseconds, the unit seekTo takes: 2.5 becomes 2500, and
          // any fraction of a millisecond is dropped by the cast.
          listener.onPlayerProgress((long) (timestamp*1000));
        }
      }

      @Override
      public void onError(PreviewPlayer previewPlayer) {

      }

      @Override
      public void onPlay(PreviewPlayer previewPlayer) {

      }

      @Override
      public void onWaiting(PreviewPlayer previewPlayer) {

      }

      @Override
      public void onSlideShowReady(PreviewPlayer previewPlayer) {

      }
    });

    // Attaches the configured player so that its frames render into this view.
    setPreviewPlayer(player);
  }

  public AspectVideoView(Context context) {
    this(context, null);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    float aspectRatio = this.aspectRatio;
    if (aspectRatio == 0) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } else {
      // Shrink one side so the measured size keeps the video's aspect ratio
      int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
      int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
      float r = (float) measuredWidth / (float) measuredHeight;

      // Example: with 1080x1920 offered and a ratio of 1.0, r is 0.5625, so the height becomes
      // 1080 / 1.0 = 1080 and the width stays 1080.
      if (r > aspectRatio) {
        measuredWidth = (int) ((float) measuredHeight * aspectRatio);
      } else if (r < aspectRatio) {
        measuredHeight = (int) ((float) measuredWidth / aspectRatio);
      }

      super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    notifyDensityResolved();
  }

  public void setAsset(String videoPath, TemplateInfo templateInfo) {
    // Loads the path and template into the player. Unlike setProject, it changes neither the
    // aspect ratio nor videoWidth.
    player.setTemplate(videoPath, templateInfo);
  }

  /**
   * Computed width of the last project with a positive size; it is the numerator of the density.
   */
  int videoWidth;

  public void setProject(EditorSdk2.VideoEditorProject project) {
    int videoWidth = EditorSdk2Utils.getComputedWidth(project);
    int videoHeight = EditorSdk2Utils.getComputedHeight(project);
    // A project whose computed size is not positive keeps the previous ratio and width, but it is
    // still handed to the player below.
    if (videoWidth > 0 && videoHeight > 0) {
      this.videoWidth = videoWidth;
      aspectRatio = (float) videoWidth / videoHeight;
      // Forces a new measure with the new ratio; the layout that follows reports the density.
      requestLayout();
    }

    player.mProject = project;
    // A failed update is reported instead of thrown, so the caller carries on and the project
    // stays assigned to the player.
    try {
      player.updateProject();
    } catch (Throwable t) {
      ErrorReporter.report(t);
    }
  }

  void notifyDensityResolved() {
    int w = getWidth();
    // Skipped before the first layout, which avoids dividing by zero. Also skipped when no project
    // is set or the player has been released.
    if (w == 0) return;
    if (player == null || player.mProject == null) return;
    // Example: a 1080 px wide video in a 360 px wide view gives 3.0.
    float density = (float) videoWidth / w;
    for (DensityListener listener : densityListeners) {
      listener.onDensityResolved(density);
    }
  }

  public void seekTo(long progress) {
    // Milliseconds to seconds: 1500 becomes 1.5.
    this.player.seek(1.0*progress/1000);
  }

  public void pause() {
    player.pause();
  }

  public void play() {
    player.play();
  }

  public void release() {
    player.release();
    // After this call player is null, so any later play, pause, seek or isPlaying call on this
    // view throws. Release must come last.
    player = null;
  }

  public boolean isPlaying() {
    return player.isPlaying();
  }


  public interface PlayerVisibleListener {
    void onPlayerVisible();
  }

  public void addProgressListener(PlayerProgressListener playerProgressListener) {
    progressListeners.add(playerProgressListener);
  }

  public void addVisibleListener(PlayerVisibleListener playerVisibleListener) {
    visibleListeners.add(playerVisibleListener);
  }

  public void addDensityListener(DensityListener l) {
    densityListeners.add(l);
  }

  /**
   * Receives the playback position in milliseconds.
   */
  public interface PlayerProgressListener {
    void onPlayerProgress(long progress);
  }
}
