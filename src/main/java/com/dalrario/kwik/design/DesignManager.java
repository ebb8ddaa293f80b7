/*
 * Exposes one DesignConfig through static getters on a singleton that a holder class creates
 * lazily. setConfig replaces the stored config, and every getter reads through it, so setConfig
 * must run first. Getters return the live group objects, so edits made through them change what
 * later callers see.
 */
package com.dalrario.kwik.design;

import android.content.Context;

import com.dalrario.kwik.design.DesignConfig.ColorPalette;
import com.dalrario.kwik.design.DesignConfig.ColorScheme;
import com.dalrario.kwik.design.DesignConfig.Counter;
import com.dalrario.kwik.design.DesignConfig.Dimension;
import com.dalrario.kwik.design.DesignConfig.Index;
import com.dalrario.kwik.design.DesignConfig.Spacing;
import com.dalrario.kwik.design.DesignConfig.StateStyles;
import com.dalrario.kwik.design.DesignConfig.TokenHolder;

public final class DesignManager {
    private DesignConfig config;
    private static final class ManagerHolder {
        private static final DesignManager instance = new DesignManager();
    }
    /**
     * Has no synchronization or null check; a later call replaces the config for every getter call
     * after it.
     */
    public static void setConfig(final DesignConfig config) {
        ManagerHolder.instance.config = config;
    }

    /**
     * Asks the ContextProvider on every call, so the result follows whatever the provider returns
     * at that moment.
     */
    public static Context getContext() {
        return ManagerHolder.instance.config.contextProvider.fetch();
    }

    public static ColorPalette getPalette() {
        return ManagerHolder.instance.config.palette;
    }

    public static ColorScheme getScheme() {
        return ManagerHolder.instance.config.scheme;
    }

    public static Counter getCounter() {
        return ManagerHolder.instance.config.counter;
    }

    public static Index getIndex() {
        return ManagerHolder.instance.config.index;
    }

    public static Spacing getSpacing() {
        return ManagerHolder.instance.config.spacing;
    }

    public static TokenHolder getTokens() {
        return ManagerHolder.instance.config.tokens;
    }

    public static Dimension getDimension() {
        return ManagerHolder.instance.config.dimension;
    }

    public static StateStyles getStateStyles() {
        return ManagerHolder.instance.config.stateStyles;
    }

    private DesignManager(){}
}
