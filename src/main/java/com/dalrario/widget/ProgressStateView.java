/*
 * Shows either a circular progress bar or a state icon in the same centred, parent-filling spot.
 * Each show method first loads the icon drawable or the progress value, then calls setState, which
 * hides one child and shows the other. The idle, failed and complete drawables are public fields
 * to assign before the matching show call, since a null one leaves the icon empty.
 */
package com.dalrario.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalrario.util.ThreadUtils3;

public class ProgressStateView extends RelativeLayout {
  /**
   * State codes returned by getState; every code other than PROGRESS, including unknown ones,
   * shows the icon.
   */
  public static final int IDLE = 0;
  public static final int PROGRESS = 1;
  public static final int FAILED = 2;
  public static final int COMPLETE = 3;

  public CircleProgressBar progressView;
  public ImageView stateIcon;

  public Drawable idleDrawable;
  public Drawable failedDrawable;
  public Drawable completeDrawable;
  private int state;

  public ProgressStateView(Context context) {
    super(context);
    initViews();
  }

  public ProgressStateView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  private void initViews() {
    progressView = new CircleProgressBar(getContext());
    stateIcon = new ImageView(getContext());
    // One params object serves both children; the icon is added second, so it draws above the
    // progress bar.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    params.addRule(RelativeLayout.CENTER_IN_PARENT);
    addView(progressView, params);
    addView(stateIcon, params);
  }

  public int getState() {
    return this.state;
  }

  private void setState(int state) {
    this.state = state;
    switch (state) {
      case IDLE:
      case FAILED:
      case COMPLETE:
        stateIcon.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        break;
      case PROGRESS:
        stateIcon.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        break;
      default:
        stateIcon.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        break;
    }
  }

  public void showIdle() {
    stateIcon.setImageDrawable(idleDrawable);
    setState(ProgressStateView.IDLE);
  }

  public void showFailed() {
    stateIcon.setImageDrawable(failedDrawable);
    setState(ProgressStateView.FAILED);
  }

  /**
   * Shows the failed icon and, when asked, runs a 700 ms turn from half a rotation back and fully
   * transparent to upright and opaque. The start pose is set inside the runnable, so each retry
   * replays the animation from the same point.
   */
  public void showRetry(boolean playAnimation) {
    showFailed();
    if (playAnimation) {
      ThreadUtils3.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          stateIcon.setRotation(-180);
          stateIcon.setAlpha(0);
          stateIcon.animate().rotation(0).alpha(1).setDuration(700).start();
        }
      });
    }
  }

  public void showComplete() {
    stateIcon.setImageDrawable(completeDrawable);
    setState(ProgressStateView.COMPLETE);
  }

  public void showProgress(int progress) {
    progressView.setProgress(progress);
    setState(ProgressStateView.PROGRESS);
  }
}
