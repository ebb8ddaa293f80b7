/*
 * Contract for a control drawn over a mosaic layer that also receives its touches; size and
 * padding (20dp, 8dp) lay out the corner icons.
 */
package com.dalrario.kwik.mosaic.handle;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.dalrario.kwik.mosaic.MosaicDrawable;
import com.dalrario.util.DensityUtils;

/**
 * 控制组件，是马赛克组件的控制组件
 */

public interface Handle {
  int size = DensityUtils.dpToPx(20);
  int padding = DensityUtils.dpToPx(8);

  void draw(MosaicDrawable param, Canvas canvas);
  boolean onTouch(MosaicDrawable param, MotionEvent event);
}
