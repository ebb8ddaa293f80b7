package com.dalrario.kwik.poster.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The text of a poster node. It can draw an outline under its text, and once it has been measured
 * with an initial width set it keeps that first width, so later text (another poem) does not
 * resize the node.
 */
public class PosterTextView extends AppCompatEditText {
  private int initialWidth;
  private int fittedWidth;
  private int outlineWidth;
  private int outlineColor;

  public PosterTextView(Context context) {
    super(context);
  }

  public PosterTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PosterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * The narrowest the text is laid out, in pixels; 0 lets the width follow the text each time.
   */
  public void setInitialWidth(int width) {
    initialWidth = width;
  }

  /**
   * A width of 0 draws no outline.
   */
  public void setOutline(int width, int color) {
    outlineWidth = width;
    outlineColor = color;
    invalidate();
  }

  /**
   * True once the first measure with an initial width has fixed the width.
   */
  public boolean isFitted() {
    return fittedWidth > 0;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (fittedWidth > 0) {
      widthMeasureSpec = MeasureSpec.makeMeasureSpec(fittedWidth, MeasureSpec.EXACTLY);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (fittedWidth == 0 && initialWidth > 0) {
      // The first width is the text's own or the initial width, whichever is wider, within what
      // the parent allows. E.g. text 120 px wide with an initial width of 200 px keeps 200 px.
      int width = Math.max(getMeasuredWidth(), initialWidth);
      if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
        width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
      }
      fittedWidth = width;
      if (width != getMeasuredWidth()) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
      }
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    Layout layout = getLayout();
    if (outlineWidth > 0 && layout != null) {
      // The outline is the same layout drawn first with a stroking paint; the fill goes on top.
      TextPaint paint = getPaint();
      int color = paint.getColor();
      Paint.Style style = paint.getStyle();
      float strokeWidth = paint.getStrokeWidth();
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(outlineWidth);
      paint.setColor(outlineColor);
      canvas.save();
      canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
      layout.draw(canvas);
      canvas.restore();
      paint.setStyle(style);
      paint.setStrokeWidth(strokeWidth);
      paint.setColor(color);
    }
    super.onDraw(canvas);
  }
}
