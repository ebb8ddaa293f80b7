package org.wysaid.a;

import android.opengl.GLES20;

import org.wysaid.nativePort.CGENativeLibrary;

/**
 * Draws a base texture with a second texture blended over it by a blend mode. The blend texture
 * is set with setBlendTexture(int) and its flip scale with setBlendFlipScale(float, float);
 * drawTexture(int) draws with the given base texture, flipped by setFlipScale(float, float).
 * Colours are taken as premultiplied; the blend texture's alpha weighs the blended colour against
 * the base.
 */
public class BlendTextureDrawer extends TextureDrawer {
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 texCoord;\n" +
            "varying vec2 position;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D blendTexture;\n" +
            "uniform vec2 blendFlipScale;\n" +
            "float lum(vec3 c) { return dot(c, vec3(0.3, 0.59, 0.11)); }\n" +
            "float sat(vec3 c) { return max(max(c.r, c.g), c.b) - min(min(c.r, c.g), c.b); }\n" +
            "vec3 setLum(vec3 c, float l) {\n" +
            "  c += l - lum(c);\n" +
            "  l = lum(c);\n" +
            "  float n = min(min(c.r, c.g), c.b);\n" +
            "  float x = max(max(c.r, c.g), c.b);\n" +
            "  if (n < 0.0) c = l + (c - l) * l / (l - n);\n" +
            "  if (x > 1.0) c = l + (c - l) * (1.0 - l) / (x - l);\n" +
            "  return c;\n" +
            "}\n" +
            "vec3 setSat(vec3 c, float s) {\n" +
            "  float n = min(min(c.r, c.g), c.b);\n" +
            "  float x = max(max(c.r, c.g), c.b);\n" +
            "  return x > n ? (c - n) * s / (x - n) : vec3(0.0);\n" +
            "}\n" +
            "vec3 blend(vec3 s, vec3 b) { return %s; }\n" +
            "void main() {\n" +
            "  vec4 base = texture2D(inputImageTexture, texCoord);\n" +
            "  vec4 top = texture2D(blendTexture, (position * 2.0 - 1.0) * blendFlipScale / 2.0 + 0.5);\n" +
            "  vec3 s = base.a > 0.0 ? base.rgb / base.a : vec3(0.0);\n" +
            "  vec3 b = top.a > 0.0 ? top.rgb / top.a : vec3(0.0);\n" +
            "  float weight = %s;\n" +
            "  vec3 color = mix(s, clamp(blend(s, b), 0.0, 1.0), weight);\n" +
            "  float alpha = base.a + top.a * (1.0 - base.a);\n" +
            "  gl_FragColor = vec4(color * alpha, alpha);\n" +
            "}";

    /** Dissolve shows the blend colour at random pixels, as many as its alpha says. */
    private static final String DISSOLVE_WEIGHT =
            "step(fract(sin(dot(position, vec2(12.9898, 78.233))) * 43758.5453), top.a)";

    private int mBlendTexture;
    private float mBlendFlipScaleX = 1.0f;
    private float mBlendFlipScaleY = 1.0f;
    private int mBlendTextureLoc;
    private int mBlendFlipScaleLoc;

    private BlendTextureDrawer() {
    }

    /**
     * @return a blend drawer, or null when its program does not build
     */
    public static BlendTextureDrawer create(CGENativeLibrary.TextureBlendMode mode) {
        String weight = mode == CGENativeLibrary.TextureBlendMode.CGE_BLEND_DISSOLVE ? DISSOLVE_WEIGHT : "top.a";
        BlendTextureDrawer drawer = new BlendTextureDrawer();
        if (!drawer.init(String.format(FRAGMENT_SHADER, mode.formula, weight))) {
            return null;
        }
        drawer.mBlendTextureLoc = GLES20.glGetUniformLocation(drawer.mProgram, "blendTexture");
        drawer.mBlendFlipScaleLoc = GLES20.glGetUniformLocation(drawer.mProgram, "blendFlipScale");
        return drawer;
    }

    public void setBlendTexture(int blendTexture) {
        mBlendTexture = blendTexture;
    }

    public void setBlendFlipScale(float flipScaleX, float flipScaleY) {
        mBlendFlipScaleX = flipScaleX;
        mBlendFlipScaleY = flipScaleY;
    }

    @Override
    protected void setUniforms() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mBlendTexture);
        GLES20.glUniform1i(mBlendTextureLoc, 1);
        GLES20.glUniform2f(mBlendFlipScaleLoc, mBlendFlipScaleX, mBlendFlipScaleY);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }
}
