/*
 * Builds a rounded-rectangle state list from color resource IDs: topStops fills the default and
 * pressed looks, accentStops fills the selected looks, and useDisabledBackground adds an
 * R.color.color_e2e2e2 fill for disabled views. The pressed and selected entries draw their color
 * with an overlay layer on top, except selected-and-pressed, which is the plain accent fill. The
 * shorter constructors fix accentStops to 0, so they have no selected entries; they always enable
 * the pressed entry and can apply one radius to all four corners.
 */
package com.dalrario.kwik.design.drawable;

import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import com.dalrario.kwik.design.DesignManager;

final class ColorStateDrawable extends StateListDrawable {
    ColorStateDrawable(int topStops, int accentStops,
                       int topLeft, int topRight, int bottomLeft, int bottomRight,
                       boolean useDisabledBackground, boolean usePressedBackground) {

        // Disabled state
        if (useDisabledBackground) {
            // Corners are handed to the helpers as top-left, top-right, bottom-right, bottom-left,
            // which matches the order of their radius arrays.
            addState(new int[]{-android.R.attr.state_enabled}, DrawableHelper.greyRoundRect(topLeft, topRight, bottomRight, bottomLeft));
        }

        // This entry must precede the plain selected entry. A selected, pressed view also matches
        // {enabled, selected}, and the state list returns the first match.
        if (accentStops != 0 && usePressedBackground) {
            // Selected + Pressed state
            addState(new int[]{
                            android.R.attr.state_enabled,
                            android.R.attr.state_pressed,
                            android.R.attr.state_selected
                    },
                    DrawableHelper.cornerRoundRect(DesignManager.getContext().getResources().getColor(accentStops),
                            topLeft, topRight, bottomRight, bottomLeft));
        }

        // accentStops 0 means no accent, so selected views fall through to the pressed or default
        // entries.
        if (accentStops != 0) {
            // Selected state
            addState(new int[]{
                            android.R.attr.state_enabled,
                            android.R.attr.state_selected
                    },
                    DrawableHelper.layeredRoundRect(DesignManager.getContext().getResources().getColor(accentStops),
                            topLeft, topRight, bottomRight, bottomLeft));
        }

        if (usePressedBackground) {
            // Pressed state
            addState(new int[]{
                            android.R.attr.state_enabled,
                            android.R.attr.state_pressed
                    },
                    DrawableHelper.layeredRoundRect(DesignManager.getContext().getResources().getColor(topStops),
                            topLeft, topRight, bottomRight, bottomLeft));
        }

        // Default state
        addState(StateSet.WILD_CARD,
                DrawableHelper.cornerRoundRect(DesignManager.getContext().getResources().getColor(topStops),
                        topLeft, topRight, bottomRight, bottomLeft));
    }

    ColorStateDrawable(int topColor, int topLeft, int topRight, int bottomLeft, int bottomRight,
                       boolean useDisabled) {
        this(topColor, 0, topLeft, topRight, bottomLeft, bottomRight, useDisabled, true);
    }

    ColorStateDrawable(int topColor, int uniformCorners, boolean useDisabled) {
        this(topColor, uniformCorners, uniformCorners, uniformCorners, uniformCorners, useDisabled);
    }

    ColorStateDrawable(int topColor, int uniformCorners) {
        this(topColor, uniformCorners, false);
    }
}
