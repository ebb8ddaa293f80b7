/*
 * An ImageSpan that draws its drawable vertically centred on the text line, sized to the font
 * height unless custom bounds are set. resolveDrawable fetches and sizes the drawable, then holds
 * it through a weak reference. getSize reports the drawable's width and fills the metrics from the
 * paint, so the line height stays the paint's own. draw then centres the drawable within the font
 * height.
 */
package com.dalrario.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * 与文字垂直居中绘制的 ImageSpan
 */
public class CenteredImageSpan extends ImageSpan {
  private WeakReference<Drawable> drawableRef;
  private boolean useIntrinsicSize = true;
  private Rect customBounds;

  private Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

  public CenteredImageSpan(Drawable d, String source) {
    super(d, source, DynamicDrawableSpan.ALIGN_BASELINE);
  }

  /**
   * 使用自定义大小，不再按字体高度设置 drawable 大小
   */
  public void setCustomBounds(int width, int height) {
    // The bounds are applied only when resolveDrawable fetches the drawable anew, that is, while
    // the weak reference is empty.
    this.useIntrinsicSize = false;
    this.customBounds = new Rect(0, 0, width, height);
  }

  @Override
  public int getSize(Paint paint, CharSequence text,
                     int start, int end,
                     Paint.FontMetricsInt fm) {
    Drawable d = resolveDrawable(paint);

    Rect rect = d.getBounds();
    if (fm != null) {
      paint.getFontMetricsInt(fm);
      // keep it the same as Paint
      fm.ascent = fm.ascent;
      fm.descent = fm.descent;
      fm.top = fm.top;
      fm.bottom = fm.bottom;
    }

    return rect.right;
  }

  @Override
  public void draw(Canvas canvas, CharSequence text,
                   int start, int end, float x,
                   int top, int y, int bottom, Paint paint) {

    Drawable b = resolveDrawable(paint);

    if (paint instanceof TextPaint) {
      b.setState(((TextPaint) paint).drawableState);
    }

    int fheight = paint.getFontMetricsInt(fontMetrics);
    int baseline = y + fontMetrics.ascent;
    // Example: y = 100 and ascent = -32 put the text top at 68; a font height of 40 and a drawable
    // 30 high give halfSpace 5, so the drawable starts at 73.
    int halfSpace = (fheight - (b.getBounds().bottom - b.getBounds().top)) / 2;

    canvas.save();
    canvas.translate(x, baseline + halfSpace);
    b.draw(canvas);
    canvas.restore();

  }

  private Drawable resolveDrawable(Paint paint) {
    Drawable d = drawableRef != null ? drawableRef.get() : null;
    if (d == null) {
      d = getDrawable();
      if (useIntrinsicSize) {
        int fontHeight = paint.getFontMetricsInt(null);
        // Square bounds, font height by font height.
        d.setBounds(0, 0, fontHeight, fontHeight);
      } else if (customBounds != null) {
        d.setBounds(customBounds);
      }
      drawableRef = new WeakReference<>(d);
    }
    return d;
  }

}
