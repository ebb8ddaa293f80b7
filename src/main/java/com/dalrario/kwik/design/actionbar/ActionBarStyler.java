/*
 * Styles action-bar views from the style that DesignManager's state styles return for an int mode.
 * That style supplies icon resources and colors, and resource ids for text, shadow and background
 * colors. Every method looks the style up again on each call, so a mode change only shows up once
 * a method is called again. The overloads without a mode argument use mode 0.
 */
package com.dalrario.kwik.design.actionbar;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.design.DesignManager;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.util.DensityUtils;

public final class ActionBarStyler {

    public static Drawable getIconDrawable(int mode, int iconRes) {
        // The normal and pressed icon colors both come from the same mode's style and are paired
        // with the given icon resource.
        return DesignDrawables.selectableStateNoPress(iconRes, DesignManager.getStateStyles().getStyle(mode).iconColor,
                DesignManager.getStateStyles().getStyle(mode).iconPressedColor, false);
    }

    public static void applyDefaultIcon(ImageView imageView) {
        applyIcon(0, imageView);
    }

    public static void applyIcon(int mode, ImageView imageView) {
        // The image is replaced with the mode's own icon resource, not just tinted, so any custom
        // icon already on the view is lost.
        setIconDrawable(mode, imageView, DesignManager.getStateStyles().getStyle(mode).iconRes);
    }

    public static void setIconResource(ImageView imageView, int iconRes) {
        setIconDrawable(0, imageView, iconRes);
    }

    public static void setIconDrawable(int mode, ImageView imageView, int iconRes) {
        imageView.setImageDrawable(getIconDrawable(mode, iconRes));
    }

    public static void setTextResource(TextView textView, int textRes) {
        setTextResource(0, textView, textRes);
    }

    public static void setTextResource(int mode, TextView textView, int textRes) {
        // textColorRes is a resource id resolved through DesignManager's context, unlike the icon
        // colors, which are passed on as they are.
        textView.setTextColor(DesignManager.getContext().getResources().getColor(DesignManager.getStateStyles().getStyle(mode).textColorRes));
        textView.setText(textRes);
    }

    public static void setTextString(int mode, TextView textView, String text) {
        textView.setTextColor(DesignManager.getContext().getResources().getColor(DesignManager.getStateStyles().getStyle(mode).textColorRes));
        textView.setText(text);
    }

    public static void applyTextShadow(int mode, TextView textView) {
        // A shadowColorRes of 0 means the mode has no shadow. The method returns without clearing
        // an existing shadow layer, so a shadow applied under an earlier mode stays on the view.
        if (DesignManager.getStateStyles().getStyle(mode).shadowColorRes == 0)
            return;
        // Radius 1dp, no horizontal offset, 1dp down: a thin shadow just below the glyphs.
        textView.setShadowLayer(DensityUtils.dpToPx(1.0F), 0.0F, DensityUtils.dpToPx(1.0F), resolveColor(DesignManager.getStateStyles().getStyle(mode).shadowColorRes));
    }

    public static void applyBackgroundColor(int mode, View view) {
        view.setBackgroundColor(resolveColor(DesignManager.getStateStyles().getStyle(mode).backgroundColorRes));
    }

    private static int resolveColor(int colorRes) {
        return DesignManager.getContext().getResources().getColor(colorRes);
    }
}
