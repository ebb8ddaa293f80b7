/*
 * Builds clickable icon drawables with a fixed square size for the status detail screen.
 */
package com.dalrario.kwik.detail.status.drawable;

import android.graphics.drawable.Drawable;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.util.DensityUtils;

public final class DetailDrawables {
    /**
     * Computed once, when the class is first loaded, from 24dp through DensityUtils.
     */
    private static final int iconSize = DensityUtils.dpToPx(24.0F);

    public static Drawable createScaledDrawable(int drawableRes) {
        Drawable drawable = DesignDrawables.selectableDefault(drawableRes);
        // Explicit bounds let the drawable be drawn at iconSize by iconSize without a view
        // measuring it first.
        drawable.setBounds(0, 0, iconSize, iconSize);
        return drawable;
    }
}
