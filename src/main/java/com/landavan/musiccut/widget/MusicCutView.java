/*
 * Draws one rounded bar whose height is heightRatio of the view. Its colors depend on three
 * positions on the same 0 to 1 track scale: the bar's own window, the selection and the progress
 * point. Parts outside the selection use the outer color, and parts inside it use the inner color.
 * The part of the selection that progress has already reached uses the progress color. onDraw
 * picks a case from where the selection edges fall relative to the window, painting layers by
 * clipping one rounded rect, and drawProgress adds the progress layer. Every setter stores its
 * value and invalidates.
 */
package com.landavan.musiccut.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalrario.kwik.musiccut.R;

public class MusicCutView extends View {

  public MusicCutView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setLayerType(LAYER_TYPE_SOFTWARE, null);
    readAttributes(context, attrs);
    initPaint();
  }

  public MusicCutView(Context context) {
    this(context, null);
  }

  public MusicCutView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MusicCutView);
    // Colors fall back to yellow, white and gray when the attributes are absent. recycle must
    // follow the reads.
    progressColor = a.getColor(R.styleable.MusicCutView_cutProgressColor, Color.YELLOW);
    innerBackgroundColor = a.getColor(R.styleable.MusicCutView_cutInnerBackgroundColor, Color.WHITE);
    outerBackgroundColor = a.getColor(R.styleable.MusicCutView_cutOuterBackgroundColor, Color.GRAY);
    a.recycle();
  }

  private void initPaint() {
    paint.setStyle(Paint.Style.FILL);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // A corner radius of half the width makes the bar ends fully round.
    cornerRadius = getMeasuredWidth() / 2.0f;
    centerY = getMeasuredHeight() / 2.0f;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // A negative heightRatio hides the bar; the default 0 still draws a zero-height rect.
    if (heightRatio < 0) return;

    float rectHeight = getMeasuredHeight() * heightRatio;
    float rectWidth = getMeasuredWidth();
    // Every color layer redraws this same rect under a different clip, so the rounded ends stay
    // intact.
    trackRect.set(0, centerY - rectHeight / 2.0f, rectWidth, centerY + rectHeight / 2.0f);
    float rectCornerRadius = cornerRadius;
    float rectTop = centerY - rectHeight / 2.0f;
    float rectBottom = centerY + rectHeight / 2.0f;

    // Branch order matters: when the window holds both selection edges, the selection-start branch
    // below handles it.
    if (windowEnd <= selectionStart || windowStart >= selectionEnd) {
      // |         ****        |
      // only the outer background
      paint.setColor(outerBackgroundColor);
      canvas.drawRoundRect(trackRect, rectCornerRadius, rectCornerRadius, paint);
    } else if (windowStart < selectionStart && windowEnd > selectionStart) {
      // |    *****            |
      // 1st draw outer background
      // 2nd draw inner background
      // 3rd draw progress
      float outerWidth = rectWidth;
      paint.setColor(outerBackgroundColor);
      canvas.drawRoundRect(trackRect, rectCornerRadius, rectCornerRadius, paint);

      // Fraction of the bar width where the selection begins. Window 0.10 to 0.12 with
      // selectionStart 0.11 gives 0.5, so the inner color fills the right half.
      float ratio = (selectionStart - windowStart) / (windowEnd - windowStart);
      clipRect.set(ratio * outerWidth, rectTop, outerWidth, rectBottom);
      canvas.save();
      canvas.clipRect(clipRect);
      paint.setColor(innerBackgroundColor);
      canvas.drawRoundRect(trackRect, rectCornerRadius, rectCornerRadius, paint);
      canvas.restore();

      drawProgress(canvas, rectHeight, outerWidth);
    } else if (windowStart < selectionEnd && windowEnd > selectionEnd) {
      // |              ******|
      // 1st draw outer background
      // 2nd draw inner background
      // 3rd draw progress
      float outerWidth = rectWidth;
      paint.setColor(outerBackgroundColor);
      canvas.drawRoundRect(trackRect, rectCornerRadius, rectCornerRadius, paint);

      // Here the inner color fills from the left edge to where the selection ends.
      float ratio = (selectionEnd - windowStart) / (windowEnd - windowStart);
      clipRect.set(0, rectTop, ratio * outerWidth, rectBottom);
      canvas.save();
      canvas.clipRect(clipRect);
      paint.setColor(innerBackgroundColor);
      canvas.drawRoundRect(trackRect, rectCornerRadius, rectCornerRadius, paint);
      canvas.restore();

      drawProgress(canvas, rectHeight, outerWidth);
    } else if (progress >= windowEnd) {
      // |      .........|
      // all progress, only draw progress
      paint.setColor(progressColor);
      canvas.drawRoundRect(trackRect, rectCornerRadius, rectCornerRadius, paint);
    } else if (progress <= windowStart) {
      // |     .         |
      paint.setColor(innerBackgroundColor);
      canvas.drawRoundRect(trackRect, rectCornerRadius, rectCornerRadius, paint);
    } else {
      // |    ...        |
      paint.setColor(innerBackgroundColor);
      canvas.drawRoundRect(trackRect, rectCornerRadius, rectCornerRadius, paint);
      drawProgress(canvas, rectHeight, rectWidth);
    }
  }

  private void drawProgress(Canvas canvas, float rectHeight, float outerWidth) {
    // Nothing to draw when progress has not reached this bar.
    if (progress < windowStart) return;

    float rectCornerRadius = cornerRadius;
    float rectTop = centerY - rectHeight / 2.0f;
    float rectBottom = centerY + rectHeight / 2.0f;
    // Progress is clamped to the selection so the progress color never spills into the outer
    // region.
    float clipProgress = Math.min(Math.max(progress, selectionStart), selectionEnd);

    // When the selection starts before this bar, the progress layer runs from the left edge to the
    // clamped progress point.
    if (selectionStart < windowStart) {
      // |............         |
      float realClipProgress = Math.min(clipProgress, selectionEnd);
      float ratio = (realClipProgress - windowStart) / (windowEnd - windowStart);
      clipRect.set(0, rectTop, ratio * outerWidth, rectBottom);
    } else {
      // |      ..........|
      float realClipStart = selectionStart;
      float realClipEnd = windowEnd;
      // Both ratios use the window width as denominator because realClipEnd is windowEnd. Window
      // 0.10 to 0.12, selectionStart 0.11 and progress 0.115 give 0.5 and 0.75, so the bar's third
      // quarter takes the progress color.
      float ratio1 = (realClipStart - windowStart) / (realClipEnd - windowStart);
      float ratio2 = (clipProgress - windowStart) / (realClipEnd - windowStart);
      clipRect.set(ratio1 * outerWidth, rectTop, ratio2 * outerWidth, rectBottom);
    }
    canvas.save();
    canvas.clipRect(clipRect);
    paint.setColor(progressColor);
    canvas.drawRoundRect(trackRect, rectCornerRadius, rectCornerRadius, paint);
    canvas.restore();
  }

  public void setProgressColor(int color) {
    this.progressColor = color;
    invalidate();
  }

  public void setInnerBackgroundColor(int color) {
    this.innerBackgroundColor = color;
    invalidate();
  }

  public void setOutterBackgroundColor(int color) {
    this.outerBackgroundColor = color;
    invalidate();
  }

  public void setHeightRatio(float ratio) {
    heightRatio = ratio;
    invalidate();
  }

  /**
   * onDraw compares the window, selection and progress with each other, so all three must share
   * one scale. The adapter passes fractions of the full track for each.
   */
  public void setWindow(float start, float end) {
    windowStart = start;
    windowEnd = end;
    invalidate();
  }

  public void setSelection(float start, float end) {
    selectionStart = start;
    selectionEnd = end;
    invalidate();
  }

  public void setProgress(float value) {
    progress = value;
    invalidate();
  }

  private int progressColor;
  private int innerBackgroundColor;
  private int outerBackgroundColor;
  private float cornerRadius;
  private float progress;
  private float heightRatio;
  private float centerY;
  /**
   * Reused on every draw instead of being allocated in onDraw.
   */
  private final RectF trackRect = new RectF();
  private final RectF clipRect = new RectF();
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private float windowStart;
  private float windowEnd;
  private float selectionStart;
  private float selectionEnd;
}
