package com.dalrario.kwik.mosaic.handle;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.dalrario.kwik.mosaic.MosaicLayer;
import com.dalrario.util.DensityUtils;

/**
 * 控制组件，是马赛克组件的控制组件
 */

public interface Handle {
  /**
   * Icon side and its inset from the layer corner, in pixels; the hit area of a corner handle is
   * size + 2 * padding.
   */
  int size = DensityUtils.dpToPx(20);
  int padding = DensityUtils.dpToPx(8);

  void draw(MosaicLayer param, Canvas canvas);
  boolean onTouch(MosaicLayer param, MotionEvent event);
}
