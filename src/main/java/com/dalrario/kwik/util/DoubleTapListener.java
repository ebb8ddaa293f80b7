package com.dalrario.kwik.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Counts the clicks that a view forwards to {@link #onClick(View)}: once the double-tap timeout
 * passes with no further click, one click is reported as a click, two as a double tap and three
 * or more as a triple tap.
 */
public class DoubleTapListener implements View.OnClickListener {

  public interface TapCallback {
    void onClick(View v);

    void onDoubleTap(View v);

    void onTripleTap(View v);
  }

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final TapCallback callback;
  private final Runnable dispatch = this::dispatchTaps;
  private int taps;
  private View lastView;

  public DoubleTapListener(TapCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onClick(View v) {
    taps++;
    lastView = v;
    // Each click restarts the wait, so taps in quick succession count together.
    handler.removeCallbacks(dispatch);
    handler.postDelayed(dispatch, ViewConfiguration.getDoubleTapTimeout());
  }

  private void dispatchTaps() {
    int count = taps;
    taps = 0;
    if (count == 1) {
      callback.onClick(lastView);
    } else if (count == 2) {
      callback.onDoubleTap(lastView);
    } else if (count > 2) {
      callback.onTripleTap(lastView);
    }
  }
}
