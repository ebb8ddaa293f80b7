package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import android.opengl.GLES20;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.render.opengl.objects.RenderState;

/**
 * The root layer of a preset: clears the target to its colour, then draws its children.
 */
public class ClearElement extends ElementGroup {
    private final float[] color = new float[4];

    public void clearColor(float r, float g, float b, float a) {
        color[0] = r;
        color[1] = g;
        color[2] = b;
        color[3] = a;
    }

    @Override
    public void draw(RenderContext renderer, RenderState rs) {
        super.draw(renderer, rs);
        GLES20.glClearColor(color[0], color[1], color[2], color[3]);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        drawChildren(renderer, rs);
    }
}
