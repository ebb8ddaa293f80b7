/*
 * Draws a round delete icon at the top-left corner of a mosaic layer and asks the layer to remove
 * itself when a tap that started on the icon is released. The pressed flag links the down, cancel
 * and up events of one gesture.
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
 * 马赛克删除处理
 */

public final class DeleteHandle implements Handle {
  private final Drawable icon;

  private boolean pressed;

  public DeleteHandle() {
    Drawable bg = DesignDrawables.ovalShape(R.color.color_ff6000);
    Drawable fg = ResourceUtils.getDrawable(R.drawable.ic_poster_delete);
    icon = new LayerDrawable(new Drawable[] {bg, BitmapSaver.withPadding((BitmapDrawable) fg, padding)});
  }

  @Override
  public void draw(MosaicDrawable param, Canvas canvas) {

    int x = param.getBounds().left, y = param.getBounds().top;

    icon.setBounds(
        x + padding, y + padding, x + padding + size, y + padding + size);

    canvas.save();
    float scale = param.getScale();
    // The icon scales with the layer around its own centre, so its corner position stays fixed.
    canvas.scale(scale, scale, icon.getBounds().centerX(), icon.getBounds().centerY());
    icon.draw(canvas);
    canvas.restore();
  }

  @Override
  public boolean onTouch(MosaicDrawable param, MotionEvent event) {
    // Events after the down are consumed only while pressed, so the up that triggers removal still
    // returns true even though pressed is cleared.
    boolean consumed = pressed;
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        consumed = pressed = hitIcon(param, event);
        break;
      case MotionEvent.ACTION_CANCEL:
        // Cancel only clears the pressed state; the layer is kept.
        pressed = false;
        break;
      case MotionEvent.ACTION_UP:
        if (pressed) {
          pressed = false;
          param.requestRemove();
        }
        break;
      default:
        break;
    }
    return consumed;
  }

  private boolean hitIcon(MosaicDrawable param, MotionEvent event) {
    Rect rect = param.getBounds();
    // The hit area is the unscaled icon plus its padding on both sides, 20dp + 2 × 8dp = 36dp
    // square.
    int actual = size + padding * 2;
    RectF rectf = new RectF(rect.left, rect.top, rect.left + actual, rect.top + actual);
    return rectf.contains(event.getX(), event.getY());
  }
}
