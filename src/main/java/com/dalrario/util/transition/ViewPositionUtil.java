package com.dalrario.util.transition;

import android.graphics.Rect;
import android.view.View;

/**
 * Where views stand on the screen.
 */
public final class ViewPositionUtil {

  private ViewPositionUtil() {
  }

  /** The view's bounds in screen coordinates, or null for no view. */
  public static Rect getViewBounds(View view) {
    if (view == null) {
      return null;
    }
    int[] location = new int[2];
    view.getLocationOnScreen(location);
    return new Rect(location[0], location[1], location[0] + view.getWidth(),
        location[1] + view.getHeight());
  }
}
