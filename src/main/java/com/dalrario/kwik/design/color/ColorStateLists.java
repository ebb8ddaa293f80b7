/*
 * Builds ColorStateLists for pressed, selected and disabled looks from single colors or color
 * resources, resolving resources through DesignManager's context. The platform picks the first
 * state set a view matches, so each builder lists the most specific states before the wildcard
 * default.
 */
package com.dalrario.kwik.design.color;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.StateSet;

import com.dalrario.kwik.design.DesignManager;

public final class ColorStateLists {

    public static ColorStateList getColorStateList(int colorRes) {
        return getColorStateList(colorRes, false);
    }

    /**
     * A resource that is already stateful is returned unchanged. A plain color is expanded with a
     * generated pressed variant, and with a disabled variant if asked.
     */
    public static ColorStateList getColorStateList(int colorRes, boolean withDisabledState) {
        ColorStateList colorStateList = DesignManager.getContext().getResources().getColorStateList(colorRes);
        return colorStateList.isStateful() ? colorStateList :
                createColorStateList(colorStateList.getDefaultColor(), withDisabledState);
    }

    /**
     * A resource id of 0 becomes color 0, which the five-color overload treats as "not set". A
     * real fully transparent color is treated the same way.
     */
    public static ColorStateList getColorStateListFromResources(int colorRes, int pressedColorRes, int selectedColorRes, int selectedPressedColorRes, int disabledColorRes) {
        return createColorStateList((colorRes != 0) ? DesignManager.getContext().getResources().getColor(colorRes) : 0,
                (pressedColorRes != 0) ? DesignManager.getContext().getResources().getColor(pressedColorRes) : 0,
                (selectedColorRes != 0) ? DesignManager.getContext().getResources().getColor(selectedColorRes) : 0,
                (selectedPressedColorRes != 0) ? DesignManager.getContext().getResources().getColor(selectedPressedColorRes) : 0,
                (disabledColorRes != 0) ? DesignManager.getContext().getResources().getColor(disabledColorRes) : 0);
    }

    public static ColorStateList createColorStateList(int color) {
        return createColorStateList(color, false);
    }

    public static ColorStateList createColorStateList(int color, boolean withDisabledState) {
        int[][] states;
        ColorStateList colorStateList;
        // The pressed color keeps the RGB values and takes 40% of the alpha, truncated. For
        // example, alpha 255 gives (int)102.0 = 102, and alpha 100 gives 40.
        int i = Color.argb((int)((Color.alpha(color) * 0.4F)), Color.red(color),
                Color.green(color), Color.blue(color));
        if (withDisabledState) {
            // The disabled color is computed exactly like the pressed color, so both states look
            // the same.
            int disabledColor = Color.argb((int)((Color.alpha(color) * 0.4F)), Color.red(color),
                    Color.green(color), Color.blue(color));
            int[] pressedState = new int[2];
            pressedState[0] = android.R.attr.state_enabled;
            pressedState[1] = android.R.attr.state_pressed;
            states = new int[3][];
            // The disabled entry comes first so a disabled view never matches the enabled and
            // pressed entry or the wildcard.
            states[0] = new int[] { -android.R.attr.state_enabled };
            states[1] = pressedState;
            states[2] = StateSet.WILD_CARD;
            int[] colors = new int[3];
            colors[0] = disabledColor;
            colors[1] = i;
            colors[2] = color;
            colorStateList = new ColorStateList(states, colors);
        } else {
            // Without a disabled entry, a disabled view falls through to the wildcard and shows
            // the base color even while pressed, because the pressed entry needs state_enabled.
            colorStateList = new ColorStateList(new int[][]{
                    new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed},
                    StateSet.WILD_CARD}, new int[]{i, color});
        }
        return colorStateList;
    }

    /**
     * Arguments equal to 0 are left out. The arrays are sized to the count of non-zero colors,
     * then filled from the most specific state to the least: disabled, selected and pressed,
     * selected, pressed, then the default. i and disabledColor take turns holding the next free
     * index. For example, with only color and pressedColor set, the size is 2: [enabled, pressed]
     * gives pressedColor and the wildcard gives color.
     */
    public static ColorStateList createColorStateList(int color, int pressedColor, int selectedColor, int selectedPressedColor, int disabledColor) {
        int i = 0;
        if (color != 0)
            i = 1;
        if (pressedColor != 0)
            i++;
        if (selectedColor != 0)
            i++;
        if (selectedPressedColor != 0)
            i++;
        if (disabledColor != 0)
            i++;
        int[][] states = new int[i][];
        int[] colors = new int[i];
        i = 0;
        if (disabledColor != 0) {
            states[0] = new int[]{-android.R.attr.state_enabled};
            colors[0] = disabledColor;
            i = 1;
        }
        // From here on, disabledColor no longer holds a color; it is reused as a write index.
        disabledColor = i;
        if (selectedPressedColor != 0) {
            states[i] = new int[]{android.R.attr.state_enabled,
                    android.R.attr.state_selected, android.R.attr.state_pressed};
            colors[i] = selectedPressedColor;
            disabledColor = i + 1;
        }
        i = disabledColor;
        if (selectedColor != 0) {
            states[disabledColor] = new int[]{android.R.attr.state_enabled, android.R.attr.state_selected};
            colors[disabledColor] = selectedColor;
            i = disabledColor + 1;
        }
        disabledColor = i;
        if (pressedColor != 0) {
            states[i] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
            colors[i] = pressedColor;
            disabledColor = i + 1;
        }
        i = disabledColor;
        // If color is 0, no wildcard entry is added, so states that match no listed entry have no
        // color of their own.
        if (color != 0) {
            states[disabledColor] = StateSet.WILD_CARD;
            colors[disabledColor] = color;
            i = disabledColor + 1;
        }
        return new ColorStateList(states, colors);
    }
}
