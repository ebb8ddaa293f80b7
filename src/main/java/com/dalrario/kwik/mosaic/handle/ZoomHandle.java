/*
 * Draws a round zoom icon at the bottom-right corner of a mosaic layer and resizes the layer while
 * a drag that began on the icon continues. The dragging flag gates move events, and move deltas
 * reach resizeBy() as whole pixels, with the sub-pixel remainder kept in fractionX and fractionY.
 */
package com.dalrario.kwik.mosaic.handle;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.MotionEvent;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mosaic.MosaicDrawable;
import com.dalrario.kwik.mosaic.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.BitmapSaver;

/**
 * 马赛克缩放处理
 * 拖动会修改图层的宽高
 */

public final class ZoomHandle implements Handle {
  private final Drawable icon;

  private int pointerId;
  private boolean dragging;

  private float touchX;
  private float touchY;
  private float fractionX;
  private float fractionY;

  public ZoomHandle() {
    Drawable bg = DesignDrawables.ovalShape(R.color.color_ff6000);
    Drawable fg = ResourceUtils.getDrawable(R.drawable.ic_poster_zoom);
    icon = new LayerDrawable(new Drawable[] {bg, BitmapSaver.withPadding((BitmapDrawable) fg, padding)});
  }

  @Override
  public void draw(MosaicDrawable param, Canvas canvas) {
    int x = param.getBounds().right, y = param.getBounds().bottom;
    icon.setBounds(x - padding - size, y - padding - size, x - padding, y - padding);

    canvas.save();
    float scale = param.getScale();
    canvas.scale(scale, scale, icon.getBounds().centerX(), icon.getBounds().centerY());
    icon.draw(canvas);
    canvas.restore();
  }

  @Override
  public boolean onTouch(MosaicDrawable param, MotionEvent event) {
    // Taken before the switch, so the up or cancel that ends a drag is still reported as consumed.
    boolean consumed = dragging;
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        consumed = dragging = hitIcon(param, event);
        // With pointerId -1, findPointerIndex returns -1 and the clamp below picks index 0, so the
        // first pointer drives the resize until a pointer lifts.
        pointerId = -1;
        touchX = event.getX();
        touchY = event.getY();
        break;
      case MotionEvent.ACTION_MOVE: {
        if (!dragging) {
          break;
        }

        int index = event.findPointerIndex(pointerId);
        index = Math.max(0, index);

        float currX = event.getX(index);
        float currY = event.getY(index);

        float dx = currX - touchX + fractionX;
        float dy = currY - touchY + fractionY;
        // Example: dx = -0.3 floors to -1 and leaves 0.7, so the remainder stays in [0, 1) for
        // negative motion too.
        int x = (int) Math.floor(dx);
        int y = (int) Math.floor(dy);
        fractionX = dx - x;
        fractionY = dy - y;
        param.resizeBy(x, y);

        touchX = currX;
        touchY = currY;
        break;
      }
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        dragging = false;
        pointerId = -1;
        break;
      // Hands tracking to another pointer and re-bases the touch position on it, so the size does
      // not jump.
      case MotionEvent.ACTION_POINTER_UP: {
        int index = event.getActionIndex();
        for (int i = 0, count = event.getPointerCount(); i < count; i++) {
          if (i == index) {
            continue;
          }

          pointerId = event.getPointerId(i);
          touchX = event.getX(i);
          touchY = event.getY(i);
          break;
        }
        break;
      }
      default:
        break;
    }
    return consumed;
  }

  private boolean hitIcon(MosaicDrawable param, MotionEvent event) {
    Rect rect = param.getBounds();
    int actual = size + padding * 2;
    // The same 36dp square as the delete hit area, anchored at the bottom-right corner where
    // draw() puts the icon.
    RectF rectf = new RectF(rect.right - actual, rect.bottom - actual, rect.right, rect.bottom);
    return rectf.contains(event.getX(), event.getY());
  }
}
