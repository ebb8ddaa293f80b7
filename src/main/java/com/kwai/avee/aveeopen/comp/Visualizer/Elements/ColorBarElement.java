/*
 * Fills the element's bounds with one flat-coloured quad over the white source texture. The quad's
 * alpha follows a level read from the element resources on each frame.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import android.graphics.Color;
import android.graphics.RectF;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.ShaderUtils;
import com.kwai.avee.aveeopen.util.Vec2;
import com.kwai.avee.render.opengl.objects.RenderState;

public class ColorBarElement extends VisualElement {

    /**
     * Passed to loadPoint as its key; the x component of the returned point is the level.
     */
    private String text = null;

    private float gain = 1.0f;
    private int renderMode = 3;

    private int tint = Color.argb(255, 64, 128, 255);

    private boolean fullAlpha = false;
    private boolean solidFill = false;

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setTint(int tint) {
        this.tint = tint;
    }

    public void enableFullAlpha() {
        fullAlpha = true;
    }

    public void enableSolid() {
        solidFill = true;
    }

    @Override
    public void draw(RenderContext ctx, RenderState state) {
        super.draw(ctx, state);
        RectF bounds = computeBounds(ctx.resources.elements);
        // The level is doubled and capped at 1 but not floored. E.g. x 0.3 with gain 1 gives 0.6,
        // and any x of 0.5 or more gives full intensity.
        float intensity = ctx.resources.elements.loadPoint(text).x * gain * 2.0f;
        if (intensity > 1.0f) {
            intensity = 1.0f;
        }
        float intensityAlpha = fullAlpha ? 1.0f : intensity;
        float baseAlpha = ShaderUtils.alphaOf(tint);
        // E.g. intensity 0.6 with a tint whose alphaOf value is 1 gives alpha 153. fullAlpha drops
        // the intensity factor and leaves only the tint's own alpha.
        int alpha = (int) (255f * intensityAlpha * baseAlpha);
        if (alpha > 255) {
            alpha = 255;
        }
        int r = Color.red(tint);
        int g = Color.green(tint);
        int b = Color.blue(tint);
        int shader = Color.argb(alpha, r, g, b);
        int flatColor = tint;
        // solidFill uses the tint unchanged, so the level then has no effect at all.
        int color = solidFill ? flatColor : shader;
        float left = bounds.centerX() - bounds.width() * 0.5f;
        float top = bounds.centerY() - bounds.height() * 0.5f;
        float width = bounds.width();
        float height = bounds.height();
        // The colour slot carries the chosen ARGB value, and renderMode, 3 unless set, is passed
        // through as the last argument.
        ctx.resources.getPipeline().drawQuad(
                ctx,
                left, top, 0.0f,
                width, height,
                color,
                new Vec2(0.0f, 0.0f),
                new Vec2(1.0f, 1.0f),
                ctx.resources.getWhiteSource(),
                renderMode
        );
    }
}
