package org.wysaid.nativePort;

import android.content.Context;

/**
 * Entry points of the CGE native library that its Java users share.
 */
public class CGENativeLibrary {

    /**
     * A texture that Java code loaded for native code: its GL name and size.
     */
    public static class TextureResult {
        public int texID;
        public int width;
        public int height;
    }

    /**
     * How a blend texture is laid over a base texture. Each mode carries its colour formula in
     * GLSL, over the base colour s and the blend colour b.
     */
    public enum TextureBlendMode {
        CGE_BLEND_MIX("b"),
        CGE_BLEND_DISSOLVE("b"),
        CGE_BLEND_DARKEN("min(s, b)"),
        CGE_BLEND_MULTIPLY("s * b"),
        CGE_BLEND_COLORBURN("1.0 - min(vec3(1.0), (1.0 - s) / max(b, vec3(0.00001)))"),
        CGE_BLEND_LINEARBURN("max(s + b - 1.0, vec3(0.0))"),
        CGE_BLEND_DARKERCOLOR("mix(b, s, step(lum(s), lum(b)))"),
        CGE_BLEND_LIGHTEN("max(s, b)"),
        CGE_BLEND_SCREEN("s + b - s * b"),
        CGE_BLEND_COLORDODGE("min(vec3(1.0), s / max(1.0 - b, vec3(0.00001)))"),
        CGE_BLEND_LINEARDODGE("min(s + b, vec3(1.0))"),
        CGE_BLEND_LIGHTERCOLOR("mix(s, b, step(lum(s), lum(b)))"),
        CGE_BLEND_OVERLAY("mix(2.0 * s * b, 1.0 - 2.0 * (1.0 - s) * (1.0 - b), step(0.5, s))"),
        CGE_BLEND_SOFTLIGHT("(1.0 - 2.0 * b) * s * s + 2.0 * b * s"),
        CGE_BLEND_HARDLIGHT("mix(2.0 * s * b, 1.0 - 2.0 * (1.0 - s) * (1.0 - b), step(0.5, b))"),
        CGE_BLEND_VIVIDLIGHT("mix(1.0 - min(vec3(1.0), (1.0 - s) / max(2.0 * b, vec3(0.00001))), "
                + "min(vec3(1.0), s / max(2.0 - 2.0 * b, vec3(0.00001))), step(0.5, b))"),
        CGE_BLEND_LINEARLIGHT("clamp(s + 2.0 * b - 1.0, 0.0, 1.0)"),
        CGE_BLEND_PINLIGHT("mix(min(s, 2.0 * b), max(s, 2.0 * b - 1.0), step(0.5, b))"),
        CGE_BLEND_HARDMIX("step(1.0, s + b)"),
        CGE_BLEND_DIFFERENCE("abs(s - b)"),
        CGE_BLEND_EXCLUDE("s + b - 2.0 * s * b"),
        CGE_BLEND_SUBTRACT("max(s - b, vec3(0.0))"),
        CGE_BLEND_DIVIDE("min(s / max(b, vec3(0.00001)), vec3(1.0))"),
        CGE_BLEND_HUE("setLum(setSat(b, sat(s)), lum(s))"),
        CGE_BLEND_SATURATION("setLum(setSat(s, sat(b)), lum(s))"),
        CGE_BLEND_COLOR("setLum(b, lum(s))"),
        CGE_BLEND_LUMINOSITY("setLum(s, lum(b))");

        public final String formula;

        TextureBlendMode(String formula) {
            this.formula = formula;
        }
    }

    /**
     * Gives native code the app's class loader and assets, which it loads fonts and images from.
     */
    public static void setApplicationContext(Context context) {
        CGENativeLibraryLoader.setAppContext(context);
    }
}
