package com.dalrario.widget.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Turns the moves of one or two fingers into steps of a move, and with two fingers also of a
 * scale and a rotation. Each step holds only the change since the last event.
 */
public class MultiGestureDetector {

  /** Every callback does nothing by default; a listener overrides those it uses. */
  public static class SimpleOnGestureListener {
    public void onMove(MultiGestureDetector detector) {
    }

    public void onScale(MultiGestureDetector detector) {
    }

    public void onRotate(MultiGestureDetector detector) {
    }
  }

  private final SimpleOnGestureListener listener;
  private int pointerCount;
  private float focusX;
  private float focusY;
  private float span;
  private float angle;
  private float deltaX;
  private float deltaY;
  private float scaleFactor = 1f;
  private float rotationDelta;

  public MultiGestureDetector(Context context, SimpleOnGestureListener listener) {
    this.listener = listener;
  }

  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getActionMasked();
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      pointerCount = 0;
      return true;
    }
    // Only the pointers still down count; the one leaving on a pointer up is dropped.
    int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
    int count = 0;
    float sumX = 0;
    float sumY = 0;
    float[] x = new float[2];
    float[] y = new float[2];
    for (int i = 0; i < event.getPointerCount(); i++) {
      if (i == skip) {
        continue;
      }
      if (count < 2) {
        x[count] = event.getX(i);
        y[count] = event.getY(i);
      }
      sumX += event.getX(i);
      sumY += event.getY(i);
      count++;
    }
    if (count == 0) {
      pointerCount = 0;
      return true;
    }
    float newFocusX = sumX / count;
    float newFocusY = sumY / count;
    float newSpan = count > 1 ? (float) Math.hypot(x[1] - x[0], y[1] - y[0]) : 0;
    float newAngle = count > 1 ? (float) Math.toDegrees(Math.atan2(y[1] - y[0], x[1] - x[0])) : 0;
    float oldFocusX = focusX;
    float oldFocusY = focusY;
    float oldSpan = span;
    float oldAngle = angle;
    boolean sameFingers = action == MotionEvent.ACTION_MOVE && count == pointerCount;
    pointerCount = count;
    focusX = newFocusX;
    focusY = newFocusY;
    span = newSpan;
    angle = newAngle;
    // A new set of fingers starts the steps again from where they are.
    if (sameFingers) {
      deltaX = newFocusX - oldFocusX;
      deltaY = newFocusY - oldFocusY;
      listener.onMove(this);
      if (count > 1) {
        scaleFactor = oldSpan > 0 ? newSpan / oldSpan : 1f;
        listener.onScale(this);
        rotationDelta = newAngle - oldAngle;
        // Across the -180/180 seam the shorter turn is taken.
        if (rotationDelta > 180) {
          rotationDelta -= 360;
        } else if (rotationDelta < -180) {
          rotationDelta += 360;
        }
        listener.onRotate(this);
      }
    }
    return true;
  }

  public float getFocusX() {
    return focusX;
  }

  public float getFocusY() {
    return focusY;
  }

  public float getDeltaX() {
    return deltaX;
  }

  public float getDeltaY() {
    return deltaY;
  }

  public float getScaleFactor() {
    return scaleFactor;
  }

  /** In degrees, clockwise on the screen. */
  public float getRotationDelta() {
    return rotationDelta;
  }
}
