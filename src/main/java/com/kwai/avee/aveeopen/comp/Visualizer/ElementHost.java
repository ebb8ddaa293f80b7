/*
 * Declares the calls a visual element makes on its host: params lookup by key, style resolution,
 * point computation, and a layout request that reports to a listener.
 */
package com.kwai.avee.aveeopen.comp.Visualizer;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.image.ElementParams;
import com.kwai.avee.aveeopen.comp.image.ImageListener;
import com.kwai.avee.aveeopen.comp.element.ElementStyle;

public interface ElementHost {
  ElementParams findParams(String sourceKey);

  ElementStyle resolveStyle(ElementStyle style);

  PointF computePoint(String theme, PointF origin, Float type, float values[]);

  void layoutElement(ImageListener listener, Integer width, Integer height, ElementParams resolvedParams);
}
