/*
 * Draws a dashed rectangle around a mosaic layer and drags the layer with the finger. draw()
 * scales the dash, gap and stroke by the layer's scale, and onTouch() turns pointer motion into
 * whole-pixel moveBy() calls, carrying the sub-pixel remainders between events.
 */
package com.dalrario.kwik.mosaic.handle;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.dalrario.kwik.mosaic.MosaicDrawable;
import com.dalrario.kwik.mosaic.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;

/**
 * 虚线边框，拖动时移动图层
 */

public final class DashedBorder implements Handle {
  private static final int dashLength = DensityUtils.dpToPx(3);
  private static final int gapLength = DensityUtils.dpToPx(3);
  private static final int strokeWidth = DensityUtils.dpToPx(1);

  private final RectF rect = new RectF();
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private int pointerId;

  private float touchX;
  private float touchY;
  private float fractionX;
  private float fractionY;
  /**
   * Starts at 0, so the first draw with a non-zero scale builds the dash effect.
   */
  private float lastScale;

  public DashedBorder() {
    paint.setColor(ResourceUtils.getColor(R.color.color_ffffff_alpha_82));
    paint.setStyle(Paint.Style.STROKE);
  }

  @Override
  public void draw(MosaicDrawable param, Canvas canvas) {
    rect.set(param.getBounds());
    // Insetting by padding + size/2 (8dp + 10dp = 18dp) runs the line through the centre of each
    // corner icon.
    rect.inset(padding + size / 2f, padding + size / 2f);

    float scale = param.getScale();
    // The DashPathEffect is rebuilt only when the scale changes.
    if (lastScale != scale) {
      lastScale = scale;

      float len1 = scale * dashLength;
      float len2 = scale * gapLength;
      float width = scale * strokeWidth;

      paint.setPathEffect(new DashPathEffect(new float[] {len1, len2}, 0f));
      paint.setStrokeWidth(width);
    }

    canvas.drawRect(rect, paint);
  }

  @Override
  public boolean onTouch(MosaicDrawable param, MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        touchX = event.getX();
        touchY = event.getY();
        pointerId = event.getPointerId(0);
        break;
      case MotionEvent.ACTION_MOVE:
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL: {
        int index = event.findPointerIndex(pointerId);
        // A missing pointer id gives -1, and clamping to 0 falls back to the first pointer.
        index = Math.max(0, index);
        float dx = event.getX(index) - touchX + fractionX;
        float dy = event.getY(index) - touchY + fractionY;
        // Example: a 2.7px move shifts the layer by 2 and keeps 0.7; a later 0.5px move gives 1.2,
        // so 1 more pixel is applied and 0.2 is kept.
        int x = (int) Math.floor(dx);
        int y = (int) Math.floor(dy);
        fractionX = dx - x;
        fractionY = dy - y;
        param.moveBy(x, y);
        touchX = event.getX(index);
        touchY = event.getY(index);
        break;
      }
      // Tracking moves to the first remaining pointer, re-basing touchX/touchY there so the layer
      // does not jump.
      case MotionEvent.ACTION_POINTER_UP: {
        int index = event.getActionIndex();
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
          if (i != index) {
            pointerId = event.getPointerId(i);
            touchX = event.getX(i);
            touchY = event.getY(i);
            break;
          }
        }
        break;
      }
      default:
        break;
    }
    return true;
  }
}
