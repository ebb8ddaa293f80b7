/*
 * Puts a 32 dp icon above a label's text and gives the text a thin dark drop shadow.
 */
package com.dalrario.kwik.edit.video.project;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;

public final class TextIconUtils {
    private static final int iconSize = DensityUtils.dpToPx(32.0f);

    public static void applyTopIcon(TextView label, int icon) {
        label.setShadowLayer(DensityUtils.dpToPx(1.0f), 0.0f, DensityUtils.dpToPx(1.0f), ResourceUtils.getColor(R.color.color_000000_alpha_24));
        label.setCompoundDrawables(null, getIconDrawable(icon), null, null);
    }

    private static Drawable getIconDrawable(int resId) {
        Drawable icon = ResourceUtils.getDrawable(resId);
        int i = iconSize;
        // setCompoundDrawables expects bounds to be set already; without them the icon would have
        // no size.
        icon.setBounds(0, 0, i, i);
        return icon;
    }
}
