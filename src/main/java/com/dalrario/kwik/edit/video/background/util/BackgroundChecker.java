/*
 * Decides whether a background config departs from the defaults: a ratio or alignment is set, the
 * colour differs from PRIMARY_COLOR, or the transform leaves scale 100 or position 50. A null
 * config counts as not set.
 */
package com.dalrario.kwik.edit.video.background.util;

import com.dalrario.kwik.edit.video.background.panel.model.BackgroundConfig;
import com.dalrario.kwik.edit.video.background.resource.BackgroundPresets;
import com.dalrario.kwik.edit.video.background.resource.model.Transform;

import java.util.Objects;

public final class BackgroundChecker {

  public static boolean isSet(BackgroundConfig config) {
    if (config == null) {
      return false;
    }

    return config.mRatio != null
        || !Objects.equals(config.mColor, BackgroundPresets.PRIMARY_COLOR)
        || config.mAlign != null
        || hasCustomTransform(config.mTransform);
  }

  /**
   * Requires a non-null transform; it is reached only when ratio, colour and alignment all match
   * the defaults.
   */
  private static boolean hasCustomTransform(final Transform transform) {
    return transform.mPositionX != 50
        || transform.mPositionY != 50
        || transform.mScaleX != 100
        || transform.mScaleY != 100;
  }
}
