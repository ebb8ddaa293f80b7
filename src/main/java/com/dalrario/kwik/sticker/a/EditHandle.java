/*
 * Draws a round edit button on the top-right corner of the sticker frame and calls the listener's
 * onEdit when a press starts on it. It is placed like the delete button with the x offset
 * mirrored, but works only while the sticker is editable. Otherwise drawContent draws nothing and
 * hitTest returns false, so no button shows and the press is tested against the later handles in
 * HandleGroup.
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

final class EditHandle extends StickerHandle {

  private Drawable icon;

  EditHandle(Sticker sticker) {
    super(sticker);

    Drawable shape = DesignDrawables.ovalShape(R.color.color_ff6000);
    BitmapDrawable bitmapDrawable = (BitmapDrawable) ResourceUtils.getDrawable(R.drawable.ic_poster_edit);
    BitmapDrawable bitmapDrawable2 = BitmapSaver.withPadding(bitmapDrawable, handlePadding);
    Drawable di = new LayerDrawable(new Drawable[]{shape, bitmapDrawable2});

    icon = di;
    icon.setBounds(0, 0, handleSize, handleSize);
  }

  @Override
  protected void drawContent(Canvas canvas) {
    if (!sticker.isEditable()) {
      return;
    }

    float hw = HandleMetrics.handleWidth(sticker) / 2;
    float hh = HandleMetrics.handleHeight(sticker) / 2;
    float hs = handleSize / 2.0f;

    // Puts the icon center on (hw, -hh), the frame's top-right corner; scale and rotation then
    // pivot on that center.
    canvas.translate(hw - hs, -hh - hs);
    canvas.scale(1 / sticker.getScale(), 1 / sticker.getScale(), hs, hs);
    canvas.rotate(-sticker.getRotation(), hs, hs);
    icon.draw(canvas);
  }

  @Override
  protected void computeBounds(RectF bounds) {
    float hw = HandleMetrics.handleWidth(sticker) / 2;
    float hh = HandleMetrics.handleHeight(sticker) / 2;
    // The same half size as the drawn icon, in sticker units, so the hit square matches what is on
    // screen at any scale.
    float hs = (handleSize / 2.0f) / sticker.getScale();

    bounds.set(sticker.getCenterX() + hw - hs, sticker.getCenterY() - hh - hs,
        sticker.getCenterX() + hw + hs, sticker.getCenterY() - hh + hs);
  }

  @Override
  public boolean hitTest(float x, float y) {
    // Checking editability first skips the matrix and bounds work while the button is hidden.
    return sticker.isEditable() && super.hitTest(x, y);
  }

  @Override
  public boolean onDown(MotionEvent e) {
    if (sticker.getActionListener() != null) {
      sticker.getActionListener().onEdit(sticker);
    }

    return true;
  }
}
