/*
 * Applies one shared text shadow. Its color, vertical offset and blur radius are read from
 * resources once, when the class is initialized, and applyShadow sets them on a TextView with no
 * horizontal offset.
 */
package com.dalrario.kwik.detail.preload;

import android.widget.TextView;

import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.util.ResourceUtils;

public final class ShadowStyles {
    public static final int shadowColor = ResourceUtils.getColor(R.color.color_000000_alpha_24);
    public static final int shadowDy = ResourceUtils.getPixelSize(R.dimen.shadow_dy_1);
    public static final int shadowRadius = ResourceUtils.getPixelSize(R.dimen.radius_2);

    public static void applyShadow(TextView textView) {
        textView.setShadowLayer((float) shadowRadius, 0.0f, (float) shadowDy, shadowColor);
    }
}
