/*
 * Draws a white dashed rectangle that frames a selected sticker, and gives the same frame as its
 * hit area. The paint is built once in the constructor. drawContent sizes the frame from
 * HandleMetrics on each draw, and computeBounds gives the matching rectangle centered on the
 * sticker's center for StickerHandle.hitTest.
 */
package com.dalrario.kwik.sticker.a;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.util.DensityUtils;

final class DashedBorderHandle extends StickerHandle {
  private static final int strokeWidth = HandleMetrics.borderWidth;
  private static final int dashOn = DensityUtils.dpToPx(3.0f);
  private static final int dashOff = DensityUtils.dpToPx(3.0f);

  private Paint paint;
  /**
   * Reused on every draw so drawing allocates no rectangle.
   */
  private RectF bounds2 = new RectF();

  DashedBorderHandle(Sticker sticker) {
    super(sticker);

    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(Color.WHITE);
    paint.setStrokeWidth(strokeWidth);
    paint.setPathEffect(new DashPathEffect(new float[] {dashOn, dashOff}, 0));
  }

  @Override
  protected void drawContent(Canvas canvas) {
    float width = HandleMetrics.handleWidth(sticker);
    float height = HandleMetrics.handleHeight(sticker);

    canvas.translate(-width / 2, -height / 2);
    // undo the sticker's scale so the dashed stroke keeps a constant width
    canvas.scale(1 / sticker.getScale(), 1 / sticker.getScale());

    // Multiplying by the scale cancels the 1/scale above, so the outline still spans width by
    // height before that scale; for width 232.5 and scale 2 the rectangle is 465 units wide.
    bounds2.set(0, 0, width * sticker.getScale(), height * sticker.getScale());
    canvas.drawRect(bounds2, paint);
  }

  @Override
  protected void computeBounds(RectF bounds) {
    float hw = HandleMetrics.handleWidth(sticker) / 2;
    float hh = HandleMetrics.handleHeight(sticker) / 2;

    bounds.set(sticker.getCenterX() - hw, sticker.getCenterY() - hh,
        sticker.getCenterX() + hw, sticker.getCenterY() + hh);
  }
}
