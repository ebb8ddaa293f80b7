package com.dalrario.kwik.mvpreview.presenter;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.dalrario.kwik.design.spinner.LoadingDrawable;
import com.dalrario.kwik.mvpreview.R;
import com.dalrario.kwik.mvpreview.context.PreviewContext;
import com.dalrario.kwik.mvpreview.publish.PublishState;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.PlayerListener;
import com.dalrario.util.ThreadUtils3;

/**
 * Shows a loading spinner only when a wait lasts longer than 300 ms, so brief stalls never flash
 * it.
 */
public final class BufferPresenter extends PreviewPresenter {
  private static final String TAG = "a";

  ProgressBar bufferView;

  /**
   * A single Runnable instance, so removeCallbacks can cancel exactly the post made by showBuffer.
   */
  private final Runnable showBufferTask = this::makeBufferVisible;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    bufferView = (ProgressBar) findView(R.id.buffer_view);
  }

  @Override
  protected void onModelBound(PublishState model, PreviewContext context) {
    super.onModelBound(model, context);
    bufferView.setIndeterminate(true);
    bufferView.setIndeterminateDrawable(new LoadingDrawable());
    bufferView.setVisibility(View.GONE);
    getContext2().player.addPlayerListener(new PlayerListener() {
      // Remembers a buffering-start with no matching end, so resuming play can show the spinner
      // again.
      private boolean buffering;

      @Override
      public void onStateChanged(FeedPlayer.State state, MediaSource mediaSource) {
        hideBuffer();
      }

      @Override
      public void onMediaSourceSet(MediaSource source) {
        showBuffer();
      }

      @Override
      public void onStart() {
        super.onStart();
        // Playback resumed while still buffering, so the spinner has to come back.
        if (buffering) {
          showBuffer();
        }
      }

      @Override
      public void onPause() {
        super.onPause();
        hideBuffer();
      }

      @Override
      public void onError(int what, int extra) {
        showBuffer();
      }

      // 3: rendering started, 701: buffering started, 702: buffering ended
      @Override
      public void onInfo(int what, int extra) {
        switch (what) {
          case 3: {
            buffering = false;
            hideBuffer();
            break;
          }
          case 701: {
            buffering = true;
            showBuffer();
            break;
          }
          case 702: {
            buffering = false;
            hideBuffer();
            break;
          }
        }
      }
    });
  }

  @Override
  protected void onDestroy() {
    // Cancels the pending show so it cannot run against the view after destroy.
    ThreadUtils3.removeCallbacks(showBufferTask);
    super.onDestroy();
  }

  private void makeBufferVisible() {
    bufferView.setVisibility(View.VISIBLE);
  }

  void showBuffer() {
    Log.i(TAG, "show buffer = " + System.currentTimeMillis());
    // Posting again does not cancel an earlier pending post; hideBuffer removes all of them.
    ThreadUtils3.postDelayed(showBufferTask, 300L);
  }

  void hideBuffer() {
    Log.i(TAG, "hide buffer = " + System.currentTimeMillis());
    // The pending show is cancelled before hiding; otherwise it could reappear up to 300 ms later.
    ThreadUtils3.removeCallbacks(showBufferTask);
    bufferView.setVisibility(View.GONE);
  }
}
