/*
 * Draws a round delete button on the top-left corner of the sticker frame and calls the listener's
 * onDelete when a press starts on it. The icon is an oval behind the padded delete bitmap.
 * drawContent keeps the icon upright and at a fixed screen size, and computeBounds gives its
 * square hit area in the sticker's unscaled, unrotated space.
 */
package com.dalrario.kwik.sticker.a;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.MotionEvent;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.BitmapSaver;

final class DeleteHandle extends StickerHandle {

  private Drawable icon;

  DeleteHandle(Sticker sticker) {
    super(sticker);

    Drawable shape = DesignDrawables.ovalShape(R.color.color_ff6000);
    // The cast requires this resource to be a BitmapDrawable.
    BitmapDrawable bitmapDrawable = (BitmapDrawable) ResourceUtils.getDrawable(R.drawable.ic_poster_delete);
    BitmapDrawable bitmapDrawable2 = BitmapSaver.withPadding(bitmapDrawable, handlePadding);
    Drawable di = new LayerDrawable(new Drawable[]{shape, bitmapDrawable2});

    icon = di;
    icon.setBounds(0, 0, handleSize, handleSize);
  }

  @Override
  protected void drawContent(Canvas canvas) {
    float hw = HandleMetrics.handleWidth(sticker) / 2;
    float hh = HandleMetrics.handleHeight(sticker) / 2;
    float hs = handleSize / 2.0f;

    // Moves the icon so its center lands on the frame's top-left corner at (-hw, -hh); the scale
    // and rotation below pivot on that center so it stays in place.
    canvas.translate(-hw - hs, -hh - hs);
    canvas.scale(1 / sticker.getScale(), 1 / sticker.getScale(), hs, hs);
    canvas.rotate(-sticker.getRotation(), hs, hs);
    icon.draw(canvas);
  }

  @Override
  protected void computeBounds(RectF bounds) {
    float hw = HandleMetrics.handleWidth(sticker) / 2;
    float hh = HandleMetrics.handleHeight(sticker) / 2;
    // Half the icon size in sticker units: handleSize 40 at scale 2 gives 10, which maps back to
    // 20 px on screen.
    float hs = (handleSize / 2.0f) / sticker.getScale();

    bounds.set(sticker.getCenterX() - hw - hs, sticker.getCenterY() - hh - hs,
        sticker.getCenterX() - hw + hs, sticker.getCenterY() - hh + hs);
  }

  @Override
  public boolean onDown(MotionEvent e) {
    if (sticker.getActionListener() != null) {
      sticker.getActionListener().onDelete(sticker);
    }

    return true;
  }
}
