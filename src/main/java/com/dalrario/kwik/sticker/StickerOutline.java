/*
 * Draws a debug frame for a sticker: the canvas-space box around its transformed content and a
 * small circle at its center, in a lazily built red stroke 6 pixels wide. Nothing is drawn unless
 * isActive returns true.
 */
package com.dalrario.kwik.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

final class StickerOutline {
  private final Sticker sticker;
  private RectF bounds = new RectF();
  private Paint strokePaint;

  StickerOutline(Sticker sticker) {
    this.sticker = sticker;
  }

  public void drawOutline(Canvas canvas) {
    if (!isActive()) {
      return;
    }

    // The sticker refills this reused rectangle in canvas coordinates on each draw.
    sticker.mapRect(bounds);
    canvas.drawRect(bounds, getStrokePaint());
    canvas.drawCircle(sticker.getCenterX(), sticker.getCenterY(), 6, getStrokePaint());
  }

  private Paint getStrokePaint() {
    if (strokePaint == null) {
      strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      strokePaint.setStyle(Paint.Style.STROKE);
      strokePaint.setStrokeWidth(6);
      strokePaint.setColor(Color.RED);
    }
    return strokePaint;
  }

  private boolean isActive() {
    return false;
  }
}
