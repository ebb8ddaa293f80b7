/*
 * Draws a round button on the bottom-right corner of the sticker frame and turns dragging it into
 * rotation and scaling about the sticker's center. onDown records the touch's angle and distance
 * from the center and calls the listener's onTransformStart. Each onScroll measures the angle and
 * distance of the latest touch in e2, adds the angle change to the rotation, and multiplies the
 * scale by the distance ratio. It then stores the new values, so each step applies only the change
 * since the previous event.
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

final class RotateZoomHandle extends StickerHandle {

  private Drawable icon;
  private float touchX;
  private float touchY;
  /**
   * The last touch's angle in degrees and its distance from the sticker's center, replaced on
   * every scroll step.
   */
  private float touchAngle;
  private float touchRadius;

  RotateZoomHandle(Sticker sticker) {
    super(sticker);

    Drawable shape = DesignDrawables.ovalShape(R.color.color_ff6000);
    BitmapDrawable bitmapDrawable = (BitmapDrawable) ResourceUtils.getDrawable(R.drawable.ic_poster_zoom);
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

    // Puts the icon center on (hw, hh), the frame's bottom-right corner; scale and rotation then
    // pivot on that center.
    canvas.translate(hw - hs, hh - hs);
    canvas.scale(1 / sticker.getScale(), 1 / sticker.getScale(), hs, hs);
    canvas.rotate(-sticker.getRotation(), hs, hs);
    icon.draw(canvas);
  }

  @Override
  protected void computeBounds(RectF bounds) {
    float hw = HandleMetrics.handleWidth(sticker) / 2;
    float hh = HandleMetrics.handleHeight(sticker) / 2;
    float hs = (handleSize / 2.0f) / sticker.getScale();

    bounds.set(sticker.getCenterX() + hw - hs, sticker.getCenterY() + hh - hs,
        sticker.getCenterX() + hw + hs, sticker.getCenterY() + hh + hs);
  }

  @Override
  public boolean onDown(MotionEvent e) {
    if (sticker.getActionListener() != null) {
      sticker.getActionListener().onTransformStart();
    }

    touchX = e.getX();
    touchY = e.getY();

    // angle in [0, 360) and distance of the touch relative to the sticker's center
    touchAngle = (float) ((Math.toDegrees(Math.atan2(touchY - sticker.getCenterY(),
        touchX - sticker.getCenterX())) + 360) % 360);
    touchRadius = (float) Math.hypot(touchX - sticker.getCenterX(),
        touchY - sticker.getCenterY());
    return true;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    float x = e2.getX();
    float y = e2.getY();

    // rotate by the change in angle around the center
    float angle = (float) ((Math.toDegrees(Math.atan2(y - sticker.getCenterY(),
        x - sticker.getCenterX())) + 360) % 360);
    // Crossing 0 degrees gives steps like 10 - 350 = -340, which is the same turn as +20.
    float rotate = angle - touchAngle;
    sticker.setRotation(sticker.getRotation() + rotate);

    // scale by the ratio of the new distance to the previous one
    float radius = (float) Math.hypot(x - sticker.getCenterX(),
        y - sticker.getCenterY());
    // A touch at (100, 0) from the center followed by one at (0, 150) takes the angle from 0 to 90
    // and the radius from 100 to 150, so the rotation grows by 90 and the scale by 1.5. A start
    // radius of zero, from a touch right on the center, leaves the scale unchanged instead of
    // dividing by zero.
    float scale = touchRadius > 0 ? radius / touchRadius : 1;
    sticker.setScale(sticker.getScale() * scale);

    touchX = x;
    touchY = y;

    touchRadius = radius;
    touchAngle = angle;

    return true;
  }
}
