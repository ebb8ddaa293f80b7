package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import android.graphics.RectF;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.util.Vec2;
import com.kwai.avee.render.opengl.objects.RenderState;

/**
 * A soft white-to-clear gradient over the element's bounds, inset by inset pixels on each side,
 * turning once every ten seconds of visualizer time.
 */
public class RotatingGradientElement extends VisualElement {
    private static final float SECONDS_PER_TURN = 10f;
    private float inset;

    public void setInset(float inset) {
        this.inset = inset;
    }

    @Override
    public void draw(RenderContext ctx, RenderState state) {
        super.draw(ctx, state);
        RectF bounds = computeBounds(ctx.resources.elements);
        bounds.inset(inset, inset);
        double angle = ctx.getTime() / 1000.0 / SECONDS_PER_TURN * 2 * Math.PI;
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float cx = bounds.centerX();
        float cy = bounds.centerY();
        float hw = bounds.width() / 2;
        float hh = bounds.height() / 2;
        ctx.resources.getPipeline().drawQuad(ctx,
                rotate(cx, cy, -hw, -hh, cos, sin), rotate(cx, cy, hw, -hh, cos, sin),
                rotate(cx, cy, -hw, hh, cos, sin), rotate(cx, cy, hw, hh, cos, sin),
                0, 0x40FFFFFF, 0x00FFFFFF, Vec2.ZERO, Vec2.ONE, ctx.resources.getWhiteSource());
    }

    private static Vec2 rotate(float cx, float cy, float x, float y, float cos, float sin) {
        return new Vec2(cx + x * cos - y * sin, cy + x * sin + y * cos);
    }
}
