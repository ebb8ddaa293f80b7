package com.kwai.FaceMagic.nativePort;

import org.wysaid.nativePort.CGENativeLibrary;

/**
 * A composition layer's blend mode, in the order of the AE blend-mode menu; an MV template's
 * blendMode setting is the ordinal. Each maps to the CGE texture blend of the same name.
 */
public enum FMAEBlendMode {
    NORMAL(CGENativeLibrary.TextureBlendMode.CGE_BLEND_MIX),
    DISSOLVE(CGENativeLibrary.TextureBlendMode.CGE_BLEND_DISSOLVE),
    DARKEN(CGENativeLibrary.TextureBlendMode.CGE_BLEND_DARKEN),
    MULTIPLY(CGENativeLibrary.TextureBlendMode.CGE_BLEND_MULTIPLY),
    COLOR_BURN(CGENativeLibrary.TextureBlendMode.CGE_BLEND_COLORBURN),
    LINEAR_BURN(CGENativeLibrary.TextureBlendMode.CGE_BLEND_LINEARBURN),
    DARKER_COLOR(CGENativeLibrary.TextureBlendMode.CGE_BLEND_DARKERCOLOR),
    LIGHTEN(CGENativeLibrary.TextureBlendMode.CGE_BLEND_LIGHTEN),
    SCREEN(CGENativeLibrary.TextureBlendMode.CGE_BLEND_SCREEN),
    COLOR_DODGE(CGENativeLibrary.TextureBlendMode.CGE_BLEND_COLORDODGE),
    LINEAR_DODGE(CGENativeLibrary.TextureBlendMode.CGE_BLEND_LINEARDODGE),
    LIGHTER_COLOR(CGENativeLibrary.TextureBlendMode.CGE_BLEND_LIGHTERCOLOR),
    OVERLAY(CGENativeLibrary.TextureBlendMode.CGE_BLEND_OVERLAY),
    SOFT_LIGHT(CGENativeLibrary.TextureBlendMode.CGE_BLEND_SOFTLIGHT),
    HARD_LIGHT(CGENativeLibrary.TextureBlendMode.CGE_BLEND_HARDLIGHT),
    VIVID_LIGHT(CGENativeLibrary.TextureBlendMode.CGE_BLEND_VIVIDLIGHT),
    LINEAR_LIGHT(CGENativeLibrary.TextureBlendMode.CGE_BLEND_LINEARLIGHT),
    PIN_LIGHT(CGENativeLibrary.TextureBlendMode.CGE_BLEND_PINLIGHT),
    HARD_MIX(CGENativeLibrary.TextureBlendMode.CGE_BLEND_HARDMIX),
    DIFFERENCE(CGENativeLibrary.TextureBlendMode.CGE_BLEND_DIFFERENCE),
    EXCLUSION(CGENativeLibrary.TextureBlendMode.CGE_BLEND_EXCLUDE),
    SUBTRACT(CGENativeLibrary.TextureBlendMode.CGE_BLEND_SUBTRACT),
    DIVIDE(CGENativeLibrary.TextureBlendMode.CGE_BLEND_DIVIDE),
    HUE(CGENativeLibrary.TextureBlendMode.CGE_BLEND_HUE),
    SATURATION(CGENativeLibrary.TextureBlendMode.CGE_BLEND_SATURATION),
    COLOR(CGENativeLibrary.TextureBlendMode.CGE_BLEND_COLOR),
    LUMINOSITY(CGENativeLibrary.TextureBlendMode.CGE_BLEND_LUMINOSITY);

    private final CGENativeLibrary.TextureBlendMode cgeBlendMode;

    FMAEBlendMode(CGENativeLibrary.TextureBlendMode cgeBlendMode) {
        this.cgeBlendMode = cgeBlendMode;
    }

    public CGENativeLibrary.TextureBlendMode toCGEBlendMode() {
        return cgeBlendMode;
    }
}
