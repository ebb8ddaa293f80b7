/*
 * Draws a looping loading bar that widens outward from the horizontal centre while fading. An 800
 * ms ValueAnimator moves progress from 0 to 100 and each update requests a redraw. onDraw restarts
 * the animator whenever it sees progress at 100, so the loop runs until pause. While paused,
 * nothing is drawn and the view is kept GONE.
 */
package com.dalrario.kwik.detail.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dalrario.kwik.detail.R;

public class LineLoadingView extends View {
  private final int origin = 0;

  private boolean paused = true;

  private int loadingColor = 0xFFFFFFFF;
  private int loadingBackgroundColor = 0xFF000000;

  private Paint progressPaint;
  private Paint backgroundPaint;

  private ValueAnimator animator = ValueAnimator.ofInt(origin, 100);

  public LineLoadingView(Context context) {
    super(context);
    init(context, null);
  }

  public LineLoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public LineLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  public LineLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context, attrs);
  }

  private int progress = 0;

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (paused) return;

    // The cube root makes the bar open quickly and then slow down. At progress 27 the fraction is
    // about 0.646 and width about 0.354 of the view, so the bar runs from 0.177 to 0.823 of the
    // width with alpha about 90. At 0 it has no width and full alpha; at 100 it spans the view
    // fully transparent.
    float fraction = (float) Math.pow(progress / 100.0f, 1.0f / 3.0f);
    float width = computeWidth(fraction);

    canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);

    progressPaint.setAlpha((int) ((1 - fraction) * 255));

    canvas.drawRect(width / 2f, 0, getWidth() - width / 2f, getHeight(), progressPaint);

    if (progress >= 100) {
      // The restart is posted rather than run inside onDraw, so the animator is ended and
      // restarted after this frame.
      postDelayed(this::restartAnimation, 0);
    }
  }

  private void restartAnimation() {
    animator.end();
    animator.start();
    postInvalidate();
  }

  @Override
  public void setVisibility(int visibility) {
    // While paused, any requested visibility becomes GONE, so a VISIBLE request only takes effect
    // after resume.
    super.setVisibility(paused ? GONE : visibility);
  }

  public void pause() {
    paused = true;
    animator.cancel();
  }

  public void resume() {
    if (paused) {
      paused = false;
      animator.cancel();
      animator.start();
      postInvalidate();
    }
  }

  /**
   * Returns true when paused, not when running.
   */
  public boolean getStatus() {
    return paused;
  }

  private void init(Context context, AttributeSet attrs) {
    readAttributes(context, attrs);
    setupPaints();
    animator.setDuration(800);
    animator.addUpdateListener(valueAnimator -> updateProgress(valueAnimator));
  }

  private void updateProgress(ValueAnimator valueAnimator) {
    progress = (Integer) valueAnimator.getAnimatedValue();
    postInvalidate();
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    if (attrs != null) {
      final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LineLoadingView);
      loadingColor = array.getColor(R.styleable.LineLoadingView_loadingColor, 0xFFFFFFFF);
      loadingBackgroundColor = array.getColor(R.styleable.LineLoadingView_loadingBackgroundColor, 0xFF000000);
      paused = array.getBoolean(R.styleable.LineLoadingView_isPaused, true);

      array.recycle();
    }
  }

  private void setupPaints() {
    progressPaint = new Paint();
    progressPaint.setColor(loadingColor);
    progressPaint.setAntiAlias(true);
    progressPaint.setStyle(Paint.Style.FILL);
    backgroundPaint = new Paint();
    backgroundPaint.setColor(loadingBackgroundColor);
    backgroundPaint.setAntiAlias(true);
    backgroundPaint.setStyle(Paint.Style.FILL);
  }

  private float computeWidth(float fraction) {
    return getWidth() * (1 - fraction);
  }


}
