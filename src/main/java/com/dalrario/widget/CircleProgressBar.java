/*
 * A view that draws a circular progress ring: a full background ring and, over it, an arc that
 * starts at twelve o'clock and sweeps progress/max of 360 degrees. Colours, stroke width and
 * radius come from XML attributes or from setters. The colour and stroke setters update the
 * matching Paint and redraw. A radius of -1 means onDraw works the radius out from the view size.
 */
package com.dalrario.widget;

import com.dalrario.utility.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {
  private int ringColor = 0xFFFF8000;
  private int ringBackgroundColor = 0X1F000000;
  private float radius = -1; // -1 表示按控件大小自动计算
  private float strokeWidth = 9; // 线的宽度

  private int progress;

  private int max = 100;

  private Paint progressPaint;
  private Paint backgroundPaint;

  private RectF arcBounds;


  public CircleProgressBar(Context context) {
    super(context);
    readAttributes(context, null);

    initPaints();
  }

  public CircleProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);

    initPaints();
  }


  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Negative progress makes onDraw draw nothing, not even the background ring.
    if (progress < 0) return;

    if (radius == -1) {
      // Example: a 200 x 100 view with stroke width 9 gives 50 - 4.5 = 45.5, which keeps the
      // stroke inside the shorter side. The result is stored, so later size changes reuse it until
      // setRadius(-1) is called.
      this.radius = Math.min(getWidth(), getHeight()) / 2f - strokeWidth / 2;
    }

    arcBounds = new RectF(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);

    canvas.drawArc(arcBounds, 0, 360, false, backgroundPaint);

    // The float cast avoids integer division: progress 25 of 100 sweeps 90 degrees clockwise from
    // the top.
    canvas.drawArc(arcBounds, -90, 360 * ((float) progress / max), false, progressPaint);
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    // Without attributes, the field defaults set above stay in effect.
    if (null == attrs) return;

    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressbar, 0, 0);

    radius = a.getDimension(R.styleable.CircleProgressbar_bar_radius, -1);
    strokeWidth = a.getDimension(R.styleable.CircleProgressbar_bar_strokeWidth, 9);
    ringColor = a.getColor(R.styleable.CircleProgressbar_bar_color, 0xFFFF8000);
    ringBackgroundColor = a.getColor(R.styleable.CircleProgressbar_bar_background_color, 0X1F000000);

    a.recycle();
  }

  /**
   * Both paints get round caps and the same stroke width, and setStrokeWidth keeps them in step.
   */
  private void initPaints() {
    progressPaint = new Paint();
    progressPaint.setAntiAlias(true);
    progressPaint.setDither(true);
    progressPaint.setColor(ringColor);
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setStrokeCap(Paint.Cap.ROUND);
    progressPaint.setStrokeWidth(strokeWidth);

    backgroundPaint = new Paint();
    backgroundPaint.setAntiAlias(true);
    backgroundPaint.setDither(true);
    backgroundPaint.setColor(ringBackgroundColor);
    backgroundPaint.setStyle(Paint.Style.STROKE);
    backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
    backgroundPaint.setStrokeWidth(strokeWidth);
  }

  public void setProgress(int progress) {
    this.progress = progress;
    // postInvalidate queues the redraw, so progress can be set from a thread other than the UI
    // thread.
    postInvalidate();
  }


  public int getRingColor() {
    return ringColor;
  }

  public void setRingColor(int ringColor) {
    this.ringColor = ringColor;
    progressPaint.setColor(ringColor);
    invalidate();
  }

  public int getRingBackgroundColor() {
    return ringBackgroundColor;
  }

  public void setRingBackgroundColor(int ringBackgroundColor) {
    this.ringBackgroundColor = ringBackgroundColor;
    backgroundPaint.setColor(ringBackgroundColor);
    invalidate();
  }

  public float getRadius() {
    return radius;
  }

  public void setRadius(float radius) {
    this.radius = radius;
    invalidate();
  }

  public float getStrokeWidth() {
    return strokeWidth;
  }

  public void setStrokeWidth(float strokeWidth) {
    this.strokeWidth = strokeWidth;
    progressPaint.setStrokeWidth(strokeWidth);
    backgroundPaint.setStrokeWidth(strokeWidth);
    invalidate();
  }
}
