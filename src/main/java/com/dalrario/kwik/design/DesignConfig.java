/*
 * Holds the app's visual settings, split into eight small holder classes with public fields, plus
 * a ContextProvider for getting a Context. The Builder stores only the groups the caller supplies.
 * build() creates a config whose constructor fills every group with a default, then swaps in each
 * non-null supplied group. DesignManager reads the package-private fields directly, so the built
 * config must be handed to DesignManager.setConfig before its getters run.
 */
package com.dalrario.kwik.design;

import android.content.Context;
import android.os.IBinder;

public final class DesignConfig {
    /**
     * Stored as given to the Builder with no null check; DesignManager.getContext calls fetch() on
     * it on every call rather than keeping a Context.
     */
    final ContextProvider contextProvider;

    /**
     * Package-private so DesignManager can read them. After build() none of these eight is null,
     * since the constructor sets each one and build() only overwrites with non-null groups.
     */
    ColorPalette     palette;
    ColorScheme      scheme;
    Counter          counter;
    Index            index;
    TokenHolder      tokens;
    Spacing          spacing;
    Dimension        dimension;
    StateStyles      stateStyles;

    private DesignConfig(final ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
        this.palette         = new ColorPalette();
        this.scheme          = new ColorScheme();
        this.counter         = new Counter();
        this.index           = new Index();
        this.tokens          = new TokenHolder();
        this.spacing         = new Spacing();
        this.dimension       = new Dimension();
        this.stateStyles     = new DesignConfig.StateStyles();
    }

    /**
     * Supplies an IBinder on demand. TokenHolder.token holds one and defaults to null, so readers
     * must check it before calling fetch().
     */
    public interface TokenProvider {
        IBinder fetch();
    }

    /**
     * Every field is a plain public int, mostly a resource id (R.color, R.drawable,
     * android.R.style). Callers change the values directly and need a Context to resolve them into
     * real colors, drawables or styles.
     */
    public static final class ColorPalette {
        public int flags         = 0;
        public int primaryColor  = R.color.color_177fe2;
        public int secondaryColor= R.color.color_000000_alpha_54;
        public int windowAnimationRes = android.R.style.Animation_Dialog;
    }

    public static final class ColorScheme {
        public int style         = 0;
        public int  mode         = 0;
        public int density       = 0;
        public int primaryColor  = R.color.color_177fe2;
        public int secondaryColor= R.color.color_000000_alpha_54;
        public int negativeTextColor = R.color.color_000000_alpha_54;
        public int buttonNormalColor = R.color.color_177fe2;
        public int closeIcon     = R.drawable.ic_common_close;
    }

    /**
     * Pairs a value defaulting to 0 with a dialog animation style from the platform's
     * android.R.style set.
     */
    public static final class Counter {
        public int value         = 0;
        public int dialogAnimationStyle = android.R.style.Animation_InputMethod;
    }

    public static final class Index {
        public int value         = 0;
        public int menuWindowAnimations = android.R.style.Animation_Dialog;
    }

    public static final class TokenHolder {
        public int value         = 0;
        public TokenProvider token = null;
    }

    public static final class Spacing {
        public int left          = 0;
        public int top           = 0;
        public int right         = 0;
        public int bottom        = 0;
        public int bubbleBackgroundRes = R.drawable.design_bubble_background;
        public int arrowRes      = R.drawable.design_bubble_arrow;
        public int titleColorRes = R.color.color_ffffff;
        public int messageColorRes = R.color.color_ffffff;
    }

    public static final class Dimension {
        public int width         = 0;
        public int height        = 0;
        public int volumeIconRes = R.drawable.design_ic_volume;
        public int muteIconRes   = R.drawable.design_ic_volume_mute;
    }

    /**
     * Maps a numeric state to one of three StyleSpecs. All three start null, so getStyle returns
     * null for every state until the caller assigns them.
     */
    public static final class StateStyles {
        public StyleSpec normal = null;
        public StyleSpec active = null;
        public StyleSpec disabled = null;

        /**
         * For example, state 1 returns active, while 3 or -1 match no case and fall through to
         * normal.
         */
        public StyleSpec getStyle(final int state) {
            switch (state) {
                case 0:
                    return normal;
                case 1:
                    return active;
                case 2:
                    return disabled;
            }
            return normal;
        }

        /**
         * Every field is an int with Java's default of 0, so a new StyleSpec has zero sizes,
         * margins and resource ids until each field is set.
         */
        public static final class StyleSpec {
            public       int textSize;
            public       int topMargin;
            public       int rightMargin;
            public       int bottomMargin;
            public       int leftMargin;
            public       int cornerRadius;
            public       int iconRes;
            public       int iconColor;
            public       int iconPressedColor;
            public       int textColorRes;
            public       int shadowColorRes;
            public       int backgroundColorRes;
        }
    }

    /**
     * Supply a Context to DesignConfig
     */
    public interface ContextProvider {
        Context fetch();
    }

    /**
     * Collects optional overrides. A group left unset stays null here and is replaced by the
     * constructor's default in build(). Setting the same group twice keeps only the last one.
     */
    public static final class Builder {
        private final ContextProvider contextProvider;
        private ColorPalette palette;
        private ColorScheme scheme;
        private Counter      counter;
        private Index        index;
        private TokenHolder  tokens;
        private Spacing      spacing;
        private Dimension    dimension;
        private StateStyles  stateStyles;
        /**
         * @param contextProvider the provider that support provide a Context
         */
        public Builder(final ContextProvider contextProvider) {
            this.contextProvider = contextProvider;
        }

        /**
         * Customize {@link ColorPalette}
         * @param palette the color palette that DesignConfig support
         * @return the builder
         */
        public Builder setPalette(final ColorPalette palette) {
            this.palette = palette;
            return this;
        }

        /**
         * @param scheme the color scheme
         * @return the builder
         */
        public Builder setScheme(final ColorScheme scheme) {
            this.scheme = scheme;
            return this;
        }

        /**
         * @param counter the counter
         * @return the builder
         */
        public Builder setCounter(final Counter counter) {
            this.counter = counter;
            return this;
        }

        public Builder setIndex(final Index index) {
            this.index = index;
            return this;
        }

        public Builder setSpacing(final Spacing spacing) {
            this.spacing = spacing;
            return this;
        }

        public Builder setTokens(final TokenHolder tokens) {
            this.tokens = tokens;
            return this;
        }

        public Builder setDimension(final Dimension dimension) {
            this.dimension = dimension;
            return this;
        }

        public Builder setStateStyles(final StateStyles stateStyles) {
            this.stateStyles = stateStyles;
            return this;
        }

        /**
         * Each call makes a new DesignConfig, but supplied group objects are shared by reference,
         * so configs built from the same Builder see each other's edits to those groups.
         */
        public DesignConfig build() {
            DesignConfig config = new DesignConfig(contextProvider);
            // This check is what keeps the default: passing null to a setter, or never calling it,
            // leaves the constructor's instance in place.
            if (null != palette) {
                config.palette = palette;
            }
            if (null != scheme) {
                config.scheme  = scheme;
            }
            if (null != counter) {
                config.counter = counter;
            }
            if (null != index) {
                config.index = index;
            }
            if (null != tokens) {
                config.tokens = tokens;
            }
            if (null != spacing) {
                config.spacing = spacing;
            }
            if (null != dimension) {
                config.dimension = dimension;
            }
            if (null != stateStyles) {
                config.stateStyles = stateStyles;
            }
            return config;
        }
    }
}
