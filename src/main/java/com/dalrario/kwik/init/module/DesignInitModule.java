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
     */
    static DesignConfig.StateStyles createStateStyles() {
        DesignConfig.StateStyles.StyleSpec normal = new DesignConfig.StateStyles.StyleSpec();
        normal.iconRes = R.drawable.ic_nav_back;
        normal.iconColor = R.color.color_000000_alpha_54;
        normal.iconPressedColor = R.color.color_000000_alpha_38;
        normal.textColorRes = R.color.color_000000_alpha_87;
        normal.backgroundColorRes = R.color.color_ffffff;
        DesignConfig.StateStyles stateStyles = new DesignConfig.StateStyles();
        stateStyles.normal = normal;
        return stateStyles;
    }
}
