/*
 * Gives a view a rounded bubble background built by DesignDrawables.twoColorStroke from two color
 * resources. The 1dp border width and 5dp corner radius are converted to pixels once, when the
 * class loads.
 */
package com.dalrario.kwik.message.detail.util;

import android.view.View;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.message.R;
import com.dalrario.util.DensityUtils;

public final class MessageBubbleStyle {
    public static final int borderWidth = DensityUtils.dpToPx(1.0f);
    public static final int cornerRadius = DensityUtils.dpToPx(5.0f);

    public static void applyBackground(View view) {
        view.setBackground(DesignDrawables.twoColorStroke(R.color.color_f2f2f2, R.color.color_ffffff, borderWidth, cornerRadius));
    }
}
