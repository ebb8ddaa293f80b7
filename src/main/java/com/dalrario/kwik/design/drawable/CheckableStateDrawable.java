/*
 * Builds a checkbox-style state list from a base and a check drawable: the check shows while the
 * view is selected or checked, and the base shows otherwise. Optional entries add a dimmed base
 * for disabled views and 40%-alpha copies for enabled, pressed views. Entries are added from most
 * to least specific because the first match wins.
 */
package com.dalrario.kwik.design.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import com.dalrario.kwik.design.DesignManager;

final class CheckableStateDrawable extends StateListDrawable {
    CheckableStateDrawable(int base, int check, boolean disabled, boolean pressed) {
        this(DesignManager.getContext().getResources().getDrawable(base),
                DesignManager.getContext().getResources().getDrawable(check),
                disabled, pressed);
    }

    CheckableStateDrawable(int base, int check) {
        this(DesignManager.getContext().getResources().getDrawable(base),
                DesignManager.getContext().getResources().getDrawable(check),
                false, true);
    }

    CheckableStateDrawable(Drawable base, Drawable check) {
        this(base, check, false, true);
    }

    CheckableStateDrawable(Drawable base, Drawable check, boolean disabled, boolean pressed) {
        // This entry is added first, so a disabled view shows the dimmed base even when it is
        // checked. Without it, a disabled checked view falls through to the unpressed check entry,
        // because that entry does not require state_enabled.
        if (disabled) {
            addState(new int[]{-android.R.attr.state_enabled}, DrawableHelper.dimmedDrawable(base));
        }

        if (check != null) {
            if (pressed) {
                Drawable checkPressed = DrawableHelper.dimmedTintDrawable(check, 0);
                addState(new int[]{
                        android.R.attr.state_enabled,
                        android.R.attr.state_selected,
                        android.R.attr.state_pressed
                }, checkPressed);

                addState(new int[]{
                        android.R.attr.state_enabled,
                        android.R.attr.state_checked,
                        android.R.attr.state_pressed
                }, checkPressed);
            }

            // With tint 0, tintDrawable returns check itself, so both entries share the caller's
            // instance. The pressed entries above use a separate copy at alpha (int)(255 × 0.4) =
            // 102.
            Drawable checkUnpressed = DrawableHelper.tintDrawable(check, 0);
            addState(new int[]{android.R.attr.state_selected}, checkUnpressed);
            addState(new int[]{android.R.attr.state_checked}, checkUnpressed);
        }

        if (pressed) {
            addState(new int[]{
                    android.R.attr.state_enabled,
                    android.R.attr.state_pressed
            }, DrawableHelper.dimmedTintDrawable(base, 0));
        }
        addState(StateSet.WILD_CARD, DrawableHelper.tintDrawable(base, 0));
    }
}
