/*
 * Returns a copy of a drawable resource recolored with a color resource in SRC_IN mode, which
 * keeps the shape's alpha and replaces its colors.
 */
package com.dalrario.kwik.sticker.icon.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.dalrario.kwik.util.ResourceUtils;

public final class DrawableTints {
  public DrawableTints() {
  }

  public static Drawable tintDrawable(int resId, int colorId) {
    // newDrawable().mutate() gives this copy its own state, so the color filter does not recolor
    // other drawables loaded from the same resource.
    Drawable drawable = ResourceUtils.getDrawable(resId).getConstantState().newDrawable().mutate();
    drawable.setColorFilter(ResourceUtils.getColor(colorId), PorterDuff.Mode.SRC_IN);
    return drawable;
  }
}
