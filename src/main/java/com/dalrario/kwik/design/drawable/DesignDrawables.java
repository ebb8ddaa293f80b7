/*
 * Public entry point that maps its arguments onto the package-private state-list classes and
 * DrawableHelper, resolving resource IDs through DesignManager's context where needed. The kind of
 * argument varies by method: some take color resource IDs and others take raw color ints.
 */
package com.dalrario.kwik.design.drawable;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.Gravity;

import com.dalrario.kwik.design.DesignManager;

/**
 * Drawable factory for design control states.
 */
public final class DesignDrawables {

    // Colors
    public static Drawable pressableTintedStates(int topStops, int tint,
                                                 int topLeft, int topRight, int bottomRight, int bottomLeft,
                                                 boolean useDisabled, boolean usePressed) {
        // topStops and tint are color resource IDs, and a tint of 0 drops the selected entries.
        // The corner arguments are forwarded by name, so the constructor's different parameter
        // order does not swap them.
        return new ColorStateDrawable(topStops, tint, topLeft, topRight, bottomLeft, bottomRight, useDisabled, usePressed);
    }

    public static Drawable pressableTinted(int topStops, int topLeft, int topRight, int bottomRight, int bottomLeft, boolean useDisabled) {
        // Same as the method above with tint 0 and the pressed entry always on.
        return new ColorStateDrawable(topStops, topLeft, topRight, bottomLeft, bottomRight, useDisabled);
    }

    public static Drawable colorStates(int topStops, int corners) {
        return new ColorStateDrawable(topStops, corners);
    }

    public static Drawable colorStatesWithFlag(int topStops, int corners, boolean useDisabled) {
        return new ColorStateDrawable(topStops, corners, useDisabled);
    }

    public static Drawable buttonState(int center, int outer,
                                       int stroke, int corners) {
        // center fills the constructor's position slot (stroke color) and outer fills its center
        // slot (fill color).
        return new ButtonStateDrawable(center, outer, stroke, corners);
    }

    public static Drawable buttonStateOptional(int center, int outer,
                                               int stroke, int corners, boolean enabled) {
        // With enabled true, the pressed look is the center stroke at 40% alpha filled with outer.
        // With false, it is the border with an overlay layer. Every other state gets the plain
        // border.
        return new ButtonStateDrawable(center, outer, stroke, corners, enabled);
    }

    // Selectable
    public static Drawable selectableState(int pressedTint, int selectedTint,
                                           int corners, boolean useDisabled, boolean usePressed) {
        // Arguments reach the resource constructor by position: pressedTint is loaded as the base
        // drawable resource, selectedTint becomes the pressed tint color resource, and corners
        // becomes the selected tint color resource.
        return new SelectableStateDrawable(pressedTint, selectedTint, corners, useDisabled, usePressed);
    }

    public static Drawable selectableStateNoPress(int pressedTint, int selectedTint,
                                                  int corners, boolean useDisabled) {
        return new SelectableStateDrawable(pressedTint, selectedTint, corners, useDisabled);
    }

    public static Drawable selectableDefault(int base) {
        // base is a drawable resource. With no tints and no disabled entry, the result has only a
        // 40%-alpha pressed copy and the loaded drawable itself as the default.
        return new SelectableStateDrawable(base);
    }

    public static Drawable selectableWithTint(int base, int pressedTint, boolean useDisabled) {
        // pressedTint reaches the constructor's accent slot, so it tints the selected entries,
        // while the pressed and default entries stay untinted.
        return new SelectableStateDrawable(base, pressedTint, useDisabled);
    }

    /**
     * Creates selectable drawable from given drawable.
     *
     * @param basePressedTint       color to be used for pressable
     * @param baseSelectedTint      color to be used in case of selection
     * @param useDisabledBackground flag indicates that we need to add disabled state color
     * @return The drawable that contains state with pressed tint, state with selected tint and default color.
     */
    public static Drawable selectableDrawable(Drawable base,
                                              int basePressedTint,
                                              int baseSelectedTint,
                                              boolean useDisabledBackground) {
        // Unlike the int-based factories, the tints here are raw color ints rather than resource
        // IDs; pressed entries are always on.
        return new SelectableStateDrawable(base, basePressedTint, baseSelectedTint, useDisabledBackground);
    }

    public static Drawable selectableWrap(Drawable wrap) {
        // wrap itself becomes the default entry, and a 40%-alpha copy of it is shown while the
        // view is pressed.
        return new SelectableStateDrawable(wrap);
    }

    // Checkable
    public static Drawable checkableState(Drawable base, Drawable check) {
        // The disabled entry is off and the pressed entries are on; check may be null, which
        // leaves only the base states.
        return new CheckableStateDrawable(base, check);
    }

    public static Drawable checkableStateOptional(Drawable base, Drawable check, boolean disabled, boolean pressed) {
        return new CheckableStateDrawable(base, check, disabled, pressed);
    }

    public static Drawable checkableResources(int base, int check) {
        return new CheckableStateDrawable(base, check);
    }

    public static Drawable checkableResourcesOptional(int base, int check, boolean disabled, boolean pressed) {
        return new CheckableStateDrawable(base, check, disabled, pressed);
    }

    /**
     * normal and pressed are drawable resource ids; the pressed one shows while the enabled view
     * is pressed.
     */
    public static Drawable pressedStateDrawable(int normal, int pressed) {
        // The pressed entry is added before the wildcard because the first matching entry wins;
        // reversed, the wildcard would shadow it.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed},
                DesignManager.getContext().getResources().getDrawable(pressed));
        drawable.addState(StateSet.WILD_CARD, DesignManager.getContext().getResources().getDrawable(normal));
        return drawable;
    }

    // Tinted
    public static Drawable tintedResource(int base, int tint) {
        // Both arguments are resource IDs; a tint of 0 returns the loaded drawable untinted.
        return DrawableHelper.tintedResource(base, tint);
    }

    public static Drawable tintDrawable(Drawable base, int tint) {
        // tint is a raw color int, and its alpha becomes the drawable's alpha; a tint of 0 returns
        // base itself.
        return DrawableHelper.tintDrawable(base, tint);
    }

    // Fills
    public static Drawable roundRectFill(int color, int corners) {
        // color is a raw color int here, unlike the resource variants below; width and height 0
        // leave the intrinsic size unset.
        return DrawableHelper.solidRoundRect(color, 0, 0, corners);
    }

    public static Drawable roundRectFillResource(int fill, float corners) {
        return DrawableHelper.solidRoundRect(DesignManager.getContext().getResources().getColor(fill), 0, 0, corners);
    }

    public static Drawable roundRectFillCorners(int fill, int width, int height, int corners) {
        return DrawableHelper.solidRoundRect(DesignManager.getContext().getResources().getColor(fill), width, height, corners);
    }

    // Rounded Gradients
    public static Drawable gradientFill(int[] stops, int corners, GradientDrawable.Orientation orientation) {
        return DrawableHelper.gradientRounded(stops, corners, orientation);
    }

    public static Drawable gradientStateDrawable(int[] stops, int corners, GradientDrawable.Orientation orientation,
                                                 boolean useDisabled) {
        // stops are raw color ints. The pressed entry, and the disabled entry if requested, use
        // the same stops at 40% alpha.
        return new GradientStateDrawable(stops, corners, orientation, useDisabled);
    }

    public static Drawable gradientPressable(int[] stops, int corners, GradientDrawable.Orientation orientation) {
        // With no disabled entry, a disabled view shows the full gradient.
        return gradientStateDrawable(stops, corners, orientation, false);
    }

    public static Drawable gradientCorners(int[] stops, int tl, int tr, int bl, int br, GradientDrawable.Orientation orientation) {
        // The helper takes corners as top, right, bottom, left, so bl lands in its bottom slot and
        // br in its left slot. Its radius array places them so the result reads top-left,
        // top-right, bottom-right, bottom-left.
        return DrawableHelper.gradientCorners(stops, tl, tr, bl, br, orientation);
    }

    // Shapes
    public static Drawable strokedRoundRect(int fill, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Fills the shape with the fill color resource and sets no stroke.
        return DrawableHelper.cornerRoundRect(DesignManager.getContext().getResources().getColor(fill), topLeft, topRight, bottomRight, bottomLeft);
    }

    public static Drawable strokeShape(int fill, int stroke, int corners) {
        // fill is a color resource ID used as the stroke color; only the stroke is configured.
        return DrawableHelper.strokeRoundRect(fill, stroke, corners);
    }

    public static Drawable ovalShape(int colorId) {
        return DrawableHelper.ovalColor(colorId);
    }

    public static Drawable twoColorStroke(int position, int center, int stroke, int corners) {
        // position colors the stroke and center colors the fill; both are color resource IDs.
        return DrawableHelper.twoColorBorder(position, center, stroke, corners);
    }

    public static Drawable clippedLayered(int base, int clip) {
        // Both layers are square-cornered fills from color resource IDs. The clipped layer grows
        // from the left with the drawable's level: for example, level 5000 of 10000 reveals its
        // left half, and level 0 hides it.
        return DrawableHelper.clippedLayer(
                roundRectFillResource(base, 0),
                roundRectFillResource(clip, 0),
                Gravity.LEFT, ClipDrawable.HORIZONTAL
        );
    }
}
