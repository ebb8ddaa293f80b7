/*
 * Shared base for renderers that paint an Essay view's text by hand. setView must come first,
 * because it captures the view's own TextPaint, which every drawing helper mutates. setStyle
 * supplies the stroke and background settings, and setProgress stores the animation position for
 * subclasses. draw only copies the view's current text color into the paint, so subclasses call it
 * and then use drawBackground and drawTextWithStroke.
 */
package com.dalrario.kwik.mvedit.essay.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.Log;

import com.dalrario.kwik.mvedit.essay.EssayTemplateItem;
import com.dalrario.kwik.mvedit.essay.Essay;
import com.dalrario.kwik.mvedit.essay.TextStrokeUtils;

public abstract class AbstractEssayRenderer implements EssayRenderer {

  private Essay textView;

  private EssayTemplateItem.RenderParams style;

  private float progress;

  private TextPaint paint;

  private Drawable background;

  @Override
  public void draw(Canvas canvas) {
    paint.setColor(textView.getCurrentTextColor());
  }

  @Override
  public void setView(Essay view) {
    this.textView = view;
    this.paint = view.getPaint();
  }

  protected final void drawTextWithStroke(Canvas canvas) {
    Log.i("MVEssayAbstractRenderer", getClass().getSimpleName() + "value = " + paint.getAlpha());
    if (!hasStroke()) {
      drawLines(canvas);
      return;
    }

    // Paint state is saved so the fill pass draws exactly as configured before; this paint is the
    // view's own.
    Paint.Style style = paint.getStyle();
    int color = paint.getColor();
    int alpha = paint.getAlpha();
    float width = paint.getStrokeWidth();

    // Outline pass first, then the regular fill on top of it.
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(this.style.mStrokeColor);
    paint.setStrokeWidth(TextStrokeUtils.dpToPx(this.style.mStrokeWidth));
    // Paint.setColor also replaces alpha, so the saved alpha (for example a fade-in value of 127)
    // is reapplied after each setColor. Without that, the outline would draw at the stroke color's
    // own alpha.
    paint.setAlpha(alpha);

    drawLines(canvas);

    paint.setStyle(style);
    paint.setColor(color);
    paint.setStrokeWidth(width);
    paint.setAlpha(alpha);
    drawLines(canvas);
  }

  private void drawLines(Canvas canvas) {
    CharSequence text = textView.getText();
    Layout layout = textView.getLayout();
    if (layout == null) {
      return;
    }

    canvas.save();
    canvas.translate(textView.getCompoundPaddingLeft(), 0);
    // Lines come from the view's Layout but stop at getMaxLines. Each line is drawn at its top
    // plus the view's baseline offset, shifted right by the compound left padding.
    final int lineCount = Math.min(layout.getLineCount(), textView.getMaxLines());
    for (int i = 0; i < lineCount; i++) {
      float left = layout.getLineLeft(i);
      float y = layout.getLineTop(i) + textView.getBaseline();
      CharSequence substring = text.subSequence(layout.getLineStart(i), layout.getLineEnd(i));
      canvas.drawText(substring, 0, substring.length(), left, y, paint);
    }
    canvas.restore();
  }

  protected final void drawBackground(Canvas canvas) {
    if (!hasBackground()) {
      return;
    }

    // The drawable is created from style.mBackground on first use and cached; a later setStyle
    // keeps the one already built.
    if (background == null) {
      background = TextStrokeUtils.createBackgroundDrawable(style.mBackground);
    }
    background.setBounds(0, 0, getViewWidth(), getViewHeight());
    background.draw(canvas);
  }

  protected final float getProgress() {
    return progress;
  }

  @Override
  public void setProgress(float progress) {
    this.progress = progress;
  }

  protected final EssayTemplateItem.RenderParams getStyle() {
    return style;
  }

  @Override
  public void setStyle(EssayTemplateItem.RenderParams style) {
    this.style = style;
  }

  protected final Essay getView() {
    return textView;
  }

  protected final TextPaint getPaint() {
    return paint;
  }

  @Override
  public void setSize(int width, int height) {}

  protected final int getViewWidth() {
    return textView.getWidth();
  }

  protected final int getViewHeight() {
    return textView.getHeight();
  }

  protected boolean hasBackground() {
    return style != null && style.mBackground != null;
  }

  protected boolean hasStroke() {
    // Both a non-transparent color and a nonzero width are needed; otherwise drawTextWithStroke
    // does only the single fill pass.
    return style != null && style.mStrokeColor != Color.TRANSPARENT && style.mStrokeWidth != 0;
  }
}
