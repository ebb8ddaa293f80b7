/*
 * Static helpers that give profile image and text views their drawables: state-dependent icons,
 * white-tinted icons and rounded colored backgrounds.
 */
package com.dalrario.kwik.profile;

import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.design.drawable.DesignDrawables;

public final class ProfileViewHelper {
    public static void setIconDrawable(ImageView view, int resId) {
        view.setImageDrawable(DesignDrawables.selectableStateNoPress(resId,
                R.color.color_000000_alpha_72, R.color.color_000000_alpha_38, true));
    }

    public static void setWhiteIconDrawable(ImageView view, int resId) {
        view.setImageDrawable(DesignDrawables.tintedResource(resId, R.color.color_ffffff));
    }

    public static void setRoundedBackground(ImageView view, int radiusDp, int colorResId) {
        // View.setBackground exists only from API 16 (Jelly Bean), so older devices fall back to
        // the deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(DesignDrawables.colorStates(radiusDp, colorResId));
        } else {
            view.setBackgroundDrawable(DesignDrawables.colorStates(radiusDp, colorResId));
        }
    }

    /**
     * Uses the same version split as setRoundedBackground, applied to text views.
     */
    public static void setTextRoundedBackground(TextView view, int radiusDp, int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(DesignDrawables.colorStates(radiusDp, colorResId));
        } else {
            view.setBackgroundDrawable(DesignDrawables.colorStates(radiusDp, colorResId));
        }
    }

    /**
     * The body matches setTextRoundedBackground.
     */
    public static void setAltTextRoundedBackground(TextView view, int radiusDp, int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(DesignDrawables.colorStates(radiusDp, colorResId));
        } else {
            //noinspection deprecation
            view.setBackgroundDrawable(DesignDrawables.colorStates(radiusDp, colorResId));
        }
    }
}
