package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.R;
import com.dalrario.kwik.design.DesignConfig;
import com.dalrario.kwik.design.DesignManager;
import com.dalrario.kwik.init.InitModule;

public final class DesignInitModule extends InitModule {

    @Override
    public void onAppCreate(Application application) {
        super.onAppCreate(application);
        // The design widgets read their context and default styles from this config.
        DesignManager.setConfig(new DesignConfig.Builder(() -> application)
                .setStateStyles(createStateStyles())
                .build());
    }

    /**
     * Action bars use the normal style: dark back icon and title on a white bar, no text shadow.
     * Over a video they use state 2.
     */
    static DesignConfig.StateStyles createStateStyles() {
        DesignConfig.StateStyles.StyleSpec normal = new DesignConfig.StateStyles.StyleSpec();
        normal.iconRes = R.drawable.ic_nav_back;
        normal.iconColor = R.color.color_000000_alpha_54;
        normal.iconPressedColor = R.color.color_000000_alpha_38;
        normal.textColorRes = R.color.color_000000_alpha_87;
        normal.backgroundColorRes = R.color.color_ffffff;
        // Bars drawn over a video or the camera (state 2): light shadowed icons and text, no
        // background of their own.
        DesignConfig.StateStyles.StyleSpec overlay = new DesignConfig.StateStyles.StyleSpec();
        overlay.iconRes = R.drawable.ic_titlebar_back_shadow;
        overlay.iconColor = R.color.color_ffffff;
        overlay.iconPressedColor = R.color.color_ffffff_alpha_50;
        overlay.textColorRes = R.color.color_ffffff;
        overlay.shadowColorRes = R.color.color_000000_alpha_24;
        overlay.backgroundColorRes = R.color.color_transparent;
        // Bars on the dark edit and crop pages (state 1): light icons and text on black.
        DesignConfig.StateStyles.StyleSpec dark = new DesignConfig.StateStyles.StyleSpec();
        dark.iconRes = R.drawable.ic_titlebar_back;
        dark.iconColor = R.color.color_ffffff;
        dark.iconPressedColor = R.color.color_ffffff_alpha_50;
        dark.textColorRes = R.color.color_ffffff;
        dark.backgroundColorRes = R.color.color_000000;
        DesignConfig.StateStyles stateStyles = new DesignConfig.StateStyles();
        stateStyles.normal = normal;
        stateStyles.active = dark;
        stateStyles.disabled = overlay;
        return stateStyles;
    }
}
