/*
 * Builds a two-entry state list for a bordered button: a pressed look for enabled, pressed views,
 * and the plain two-color border (stroke from position, fill from center) for every other state.
 * Both constructors resolve these colors through DrawableHelper, so position and center are color
 * resource IDs.
 */
package com.dalrario.kwik.design.drawable;

import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

final class ButtonStateDrawable extends StateListDrawable {
    ButtonStateDrawable(int position, int center, int stroke, int corners) {
        addState(new int[]{
                        android.R.attr.state_enabled,
                        android.R.attr.state_pressed
                },
                DrawableHelper.layeredBorder(position, center, stroke, corners)
        );

        // The wildcard goes last because StateListDrawable returns the first matching entry, and
        // any entry added after it could never be reached.
        addState(StateSet.WILD_CARD, DrawableHelper.twoColorBorder(position, center, stroke, corners));
    }

    ButtonStateDrawable(int position, int center, int stroke, int corners, boolean enabled) {
        // With enabled true, the pressed look keeps center as the fill and draws the position
        // stroke at 40% of its alpha. Otherwise it is the border with the overlay layer on top,
        // the same as the four-argument constructor.
        if (enabled) {
            addState(new int[]{
                            android.R.attr.state_enabled,
                            android.R.attr.state_pressed
                    },
                    DrawableHelper.borderedRoundRect(position, center, stroke, corners, true)
            );
            addState(StateSet.WILD_CARD, DrawableHelper.twoColorBorder(position, center, stroke, corners));
        } else {
            addState(new int[]{
                            android.R.attr.state_enabled,
                            android.R.attr.state_pressed
                    },
                    DrawableHelper.layeredBorder(position, center, stroke, corners)
            );
            addState(StateSet.WILD_CARD, DrawableHelper.twoColorBorder(position, center, stroke, corners));
        }
    }
}
