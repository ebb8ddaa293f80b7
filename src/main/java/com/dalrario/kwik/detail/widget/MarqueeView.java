/*
 * Scrolls one line of text leftward in an endless loop by drawing repeated copies at a moving x
 * offset. setText pads and measures the text and builds a 6 s linear animator that drives offset
 * from 0 to minus one text width through offsetProperty. Each step invalidates the view, and
 * onDraw tiles copies from that offset across it. The animator is created stopped, so
 * startAnimation must follow setText.
 */
package com.dalrario.kwik.detail.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dalrario.util.DensityUtils;

public class MarqueeView extends View {
  //Paint for drawing the text
  private Paint textPaint;
  //Text to scroll, padded with spaces
  private String text;
  //The width of the padded text
  private float textWidth;
  //Current x offset
  private float offset;
  //Animator object for controlling the animation
  private ObjectAnimator animator;

  public MarqueeView(Context context) {
    this(context, null);
  }

  public MarqueeView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaint();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (!TextUtils.isEmpty(text) && textWidth != 0) {
      float xOff = offset;
      int width = getMeasuredWidth();
      // Centres the text vertically: for height 40, ascent -30 and descent 8, the baseline is 20 +
      // 11 = 31.
      final float y = getMeasuredHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
      // With textWidth 120, width 300 and offset -50, copies go at -50, 70 and 190; the next, at
      // 310, is off-screen, so the loop ends.
      while (xOff < width) {
        canvas.drawText(text, xOff, y, textPaint);
        xOff += textWidth;
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int mode = MeasureSpec.getMode(heightMeasureSpec);
    if (mode == MeasureSpec.UNSPECIFIED) {
      // With no height constraint, the view asks for exactly one line of text plus vertical
      // padding.
      int h = getPaddingTop() + getPaddingBottom() + (int) (textPaint.descent() - textPaint.ascent());
      setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), h);
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Cancelling keeps the animator, so a later startAnimation starts it again from the beginning.
    if (animator != null) {
      animator.cancel();
    }
  }

  @Override
  protected float getLeftFadingEdgeStrength() {
    return DensityUtils.dpToPx(7.0F);
  }

  @Override
  protected float getRightFadingEdgeStrength() {
    return DensityUtils.dpToPx(7.0F);
  }

  public void setTextColor(int color) {
    textPaint.setColor(color);
  }

  public void setTypeface(Typeface tf) {
    textPaint.setTypeface(tf);
  }

  public void setTextSize(int size) {
    textPaint.setTextSize(size);
  }

  public void setShadow(float radius, float dx, float dy, int color) {
    textPaint.setShadowLayer(radius, dx, dy, color);
  }

  public void setText(CharSequence charSequence) {
    // The four trailing spaces separate the copies. textWidth is measured only here, so size or
    // typeface changes made afterwards do not change the scroll distance or the spacing of copies.
    text = charSequence + "    ";
    textWidth = textPaint.measureText(text);
    setupAnimator();
  }

  public void startAnimation() {
    if (animator != null) {
      // A paused animator counts as started, so this resumes it rather than restarting from offset
      // 0.
      if (animator.isStarted()) {
        animator.resume();
      } else {
        animator.start();
      }
    }
  }

  public void stopAnimation() {
    if (animator != null) {
      // Dropping the reference means startAnimation does nothing until setText builds a new
      // animator.
      animator.cancel();
      animator = null;
    }
  }

  public void pauseAnimation() {
    if (animator != null) {
      animator.pause();
    }
  }

  private void initPaint() {
    textPaint = new Paint();
    textPaint.setAntiAlias(true);
  }

  private void setupAnimator() {
    stopAnimation();
    animator = ObjectAnimator.ofFloat(this, offsetProperty, 0, -textWidth);
    animator.setInterpolator(new LinearInterpolator());
    animator.setRepeatCount(ObjectAnimator.INFINITE);
    animator.setRepeatMode(ObjectAnimator.RESTART);
    animator.setDuration(6000);
  }

  private static final Property<MarqueeView, Float> offsetProperty = new Property<MarqueeView, Float>(
      Float.class, null) {
    @Override
    public Float get(MarqueeView object) {
      return object.offset;
    }

    @Override
    public void set(MarqueeView object, Float value) {
      // Each write redraws the view at the new offset.
      object.offset = value;
      object.invalidate();
    }
  };
}
