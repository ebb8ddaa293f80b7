package com.dalrario.kwik.mvedit.essay;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.dalrario.util.DensityUtils;

/**
 * Unit and drawing helpers for the essay renderers.
 */
public final class TextStrokeUtils {

  private static final Interpolator LINEAR = new LinearInterpolator();

  private TextStrokeUtils() {
  }

  public static float dpToPx(float dp) {
    return DensityUtils.dpToPx(dp);
  }

  public static float toPixels(float dp) {
    return dpToPx(dp);
  }

  /**
   * A rounded rectangle filled with the background's color.
   */
  public static Drawable createBackgroundDrawable(EssayTemplateItem.Background background) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(background.mColor);
    drawable.setCornerRadius(dpToPx(background.mCornerRadius));
    return drawable;
  }

  /**
   * The curve a keyframe names ("easeIn", "easeOut", "easeInOut", "ease"); linear for any other
   * name or none.
   */
  public static Interpolator getInterpolator(String name) {
    if (name == null) {
      return LINEAR;
    }
    switch (name) {
      case "ease":
        return EaseInterpolators.INTERPOLATOR;
      case "easeIn":
        return EaseInterpolators.EASE_IN;
      case "easeOut":
        return EaseInterpolators.EASE_OUT;
      case "easeInOut":
        return EaseInterpolators.EASE_IN_OUT;
      default:
        return LINEAR;
    }
  }
}
