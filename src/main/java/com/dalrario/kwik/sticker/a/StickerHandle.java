/*
 * Base class for the sticker's handles. It draws a handle only while the sticker is selected,
 * inside a canvas save and restore. hitTest maps a touch back through the sticker's scale and
 * rotation into the space where subclasses give their bounds. Subclasses supply drawContent and
 * computeBounds and override only the gesture callbacks they use; the others do nothing or return
 * false.
 */
package com.dalrario.kwik.sticker.a;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.util.DensityUtils;
import com.dalrario.widget.gesture.TouchGestureDetector;

abstract class StickerHandle implements TouchGestureDetector.GestureListener {
  protected static final int handlePadding = DensityUtils.dpToPx(8.0f);
  protected static final int handleSize = HandleMetrics.handleSize;

  /**
   * Reused by every hitTest, together with matrix and point, so hit testing allocates nothing but
   * shares these objects across calls.
   */
  final RectF bounds = new RectF();

  protected final Sticker sticker;
  private final Matrix matrix = new Matrix();
  private final float[] point = new float[2];

  StickerHandle(Sticker sticker) {
    this.sticker = sticker;
  }

  void draw(Canvas canvas) {
    if (!sticker.isSelected()) {
      return;
    }

    // Save and restore keep each handle's translate, scale and rotate from carrying over to the
    // next one drawn.
    canvas.save();
    drawContent(canvas);
    canvas.restore();
  }

  protected abstract void drawContent(Canvas canvas);

  protected abstract void computeBounds(RectF bounds);

  boolean hitTest(float x, float y) {
    // map the touch point back into the sticker's unscaled, unrotated space
    updateMatrix();
    mapPoint(x, y);
    computeBounds(bounds);
    return bounds.contains(point[0], point[1]);
  }

  /**
   * Inverts the sticker's uniform scale and rotation about its center: with scale 2, rotation 0
   * and center (100, 100), a touch at (140, 100) maps to (120, 100).
   */
  private void updateMatrix() {
    matrix.reset();
    matrix.setScale(1 / sticker.getScale(), 1 / sticker.getScale(),
        sticker.getCenterX(), sticker.getCenterY());
    matrix.postRotate(-sticker.getRotation(),
        sticker.getCenterX(), sticker.getCenterY());
  }

  private void mapPoint(float x, float y) {
    point[0] = x;
    point[1] = y;

    matrix.mapPoints(point);
  }

  @Override
  public boolean onDown(MotionEvent e) {
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e) {

  }

  @Override
  public void onLongPress(MotionEvent e) {

  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    return false;
  }

  @Override
  public void onPointerDown(MotionEvent e) {

  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return false;
  }

  @Override
  public void onUp(MotionEvent e) {

  }

  @Override
  public void onPointerUp(MotionEvent e) {

  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    return false;
  }

  @Override
  public void onCancel(MotionEvent e) {

  }
}
