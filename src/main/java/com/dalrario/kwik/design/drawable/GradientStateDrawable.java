/*
 * Builds a gradient state list in which the enabled, pressed entry and the optional disabled entry
 * show the same stops at 40% alpha, with the full gradient for every other state.
 */
package com.dalrario.kwik.design.drawable;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

final class GradientStateDrawable extends StateListDrawable {
    GradientStateDrawable(int[] colors, int corners, GradientDrawable.Orientation orientation,
                          boolean useDisabled) {
        if (useDisabled) {
            // This entry comes first so that disabled views match it. The pressed entry requires
            // enabled, so without this entry a disabled view shows the full gradient.
            addState(new int[]{-android.R.attr.state_enabled}, DrawableHelper.dimmedGradient(colors, corners, orientation));
        }
        addState(new int[]{
                        android.R.attr.state_enabled,
                        android.R.attr.state_pressed
                },
                DrawableHelper.dimmedGradient(colors, corners, orientation)
        );
        addState(StateSet.WILD_CARD, DrawableHelper.gradientRounded(colors, corners, orientation));
    }
}
