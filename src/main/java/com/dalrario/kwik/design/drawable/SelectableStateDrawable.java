/*
 * Builds a state list from one base drawable with optional selected and pressed tints, given as
 * color ints where 0 means no tint. The entries that the flags enable run disabled,
 * selected-and-pressed, selected, pressed, then a wildcard default, so the first match picks the
 * most specific look; pressed variants are the tinted look at 40% alpha. The int-based
 * constructors load the base drawable and color resources through DesignManager's context and keep
 * 0 as 0, and the shorter constructors fix the pressed tint to 0.
 */
package com.dalrario.kwik.design.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import com.dalrario.kwik.design.DesignManager;

final class SelectableStateDrawable extends StateListDrawable {

    SelectableStateDrawable(Drawable base,
                            int basePressedTint,
                            int baseSelectedTint,
                            boolean useDisabledBackground, boolean useDefaultBackgroundPressed) {
        if (useDisabledBackground) {
            addState(new int[]{-android.R.attr.state_enabled}, DrawableHelper.dimmedDrawable(base));
        }

        // This entry needs a selected tint. Without one, a selected view has no entry of its own
        // and uses the pressed or default entry.
        if (baseSelectedTint != 0 && useDefaultBackgroundPressed) {
            addState(new int[]{
                            android.R.attr.state_enabled,
                            android.R.attr.state_selected,
                            android.R.attr.state_pressed
                    },
                    DrawableHelper.dimmedTintDrawable(base, baseSelectedTint)
            );
        }

        if (baseSelectedTint != 0) {
            addState(new int[]{
                            android.R.attr.state_enabled,
                            android.R.attr.state_selected
                    },
                    DrawableHelper.tintDrawable(base, baseSelectedTint)
            );
        }

        // With basePressedTint 0, this is an untinted copy at alpha 102, not the base itself.
        if (useDefaultBackgroundPressed) {
            addState(new int[]{
                            android.R.attr.state_enabled,
                            android.R.attr.state_pressed
                    },
                    DrawableHelper.dimmedTintDrawable(base, basePressedTint)
            );
        }

        // A tint of 0 returns base itself, so the caller's drawable becomes the default entry.
        addState(StateSet.WILD_CARD, DrawableHelper.tintDrawable(base, basePressedTint));
    }

    SelectableStateDrawable(Drawable base,
                            int basePressedTint,
                            int baseSelectedTint,
                            boolean useDisabledBackground) {
        this(base, basePressedTint, baseSelectedTint, useDisabledBackground, true);
    }

    SelectableStateDrawable(int base, int tint, int accent,
                            boolean useDisabled, boolean usePressed) {
        // An ID of 0 is kept as tint 0 instead of being resolved as a color resource.
        this(DesignManager.getContext().getResources().getDrawable(base),
                tint != 0 ? DesignManager.getContext().getResources().getColor(tint) : 0,
                accent != 0 ? DesignManager.getContext().getResources().getColor(accent) : 0,
                useDisabled, usePressed);
    }

    SelectableStateDrawable(int base, int tint, int accent, boolean useDisabled) {
        this(DesignManager.getContext().getResources().getDrawable(base),
                tint != 0 ? DesignManager.getContext().getResources().getColor(tint) : 0,
                accent != 0 ? DesignManager.getContext().getResources().getColor(accent) : 0,
                useDisabled);
    }

    /**
     * accent becomes the selected tint, and the pressed tint is fixed at 0.
     */
    SelectableStateDrawable(int base, int accent, boolean useDisabled) {
        this(base, 0, accent, useDisabled);
    }

    SelectableStateDrawable(Drawable base, int accent, boolean useDisabled) {
        this(base, 0, accent, useDisabled);
    }

    SelectableStateDrawable(int base) {
        this(base, 0, false);
    }

    SelectableStateDrawable(Drawable base) {
        this(base, 0, false);
    }
}
