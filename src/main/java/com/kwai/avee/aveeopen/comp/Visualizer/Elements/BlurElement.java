package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import android.opengl.GLES20;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.FrameBuffer2;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.ShaderProgram;
import com.kwai.avee.aveeopen.util.IntPoint;
import com.kwai.avee.render.opengl.objects.RenderState;

/**
 * Draws its children into a reduced offscreen buffer, blurs it with horizontal and vertical
 * passes, and composites it tinted by the palette colour. With outputMask set, the sharp children
 * are drawn again over the blur, giving a glow.
 */
public class BlurElement extends ElementGroup {
    private boolean outputMask;
    private int paletteColor = -1;
    private int subpasses = 1;
    private float blurRadius = 1.0f;
    private int mipmapLevel = 1;
    private final float[] sampleScale = {1.0f, 1.0f};
    private FrameBuffer2 front;
    private FrameBuffer2 back;

    public void setOutputMask(boolean outputMask) {
        this.outputMask = outputMask;
    }

    public void setPaletteIndex(int color) {
        this.paletteColor = color;
    }

    public void setSubpasses(int subpasses) {
        this.subpasses = Math.max(1, subpasses);
    }

    public void setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
    }

    /**
     * The buffer is the render size divided by this level.
     */
    public void setMipmapLevel(int mipmapLevel) {
        this.mipmapLevel = Math.max(1, mipmapLevel);
    }

    /**
     * Scales the sample step of the horizontal and vertical passes; only pass 0 is used.
     */
    public void setSampleOffset(int pass, float x, float y) {
        if (pass == 0) {
            sampleScale[0] = x;
            sampleScale[1] = y;
        }
    }

    @Override
    protected void onInit(RenderContext ctx) {
        releaseBuffers();
        IntPoint size = ctx.getMaxRenderSize();
        int w = Math.max(1, size.x / mipmapLevel);
        int h = Math.max(1, size.y / mipmapLevel);
        front = FrameBuffer2.create(w, h, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, false);
        back = FrameBuffer2.create(w, h, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, false);
        super.onInit(ctx);
    }

    @Override
    public void draw(RenderContext ctx, RenderState state) {
        initOnce(ctx);
        if (front == null || back == null) {
            super.draw(ctx, state);
            drawChildren(ctx, state);
            return;
        }
        ctx.bindTarget(front);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        drawChildren(ctx, front);
        for (int i = 0; i < subpasses; i++) {
            pass(ctx, ctx.resources.getBlurHProgram(), front, back, sampleScale[0] / front.getWidth(), 0);
            pass(ctx, ctx.resources.getBlurVProgram(), back, front, 0, sampleScale[1] / front.getHeight());
        }
        super.draw(ctx, state);
        ctx.drawQuad(paletteColor, front.getTexture());
        if (outputMask) {
            drawChildren(ctx, state);
        }
    }

    private void pass(RenderContext ctx, ShaderProgram program, FrameBuffer2 from, FrameBuffer2 to, float tx, float ty) {
        if (program == null) {
            return;
        }
        ctx.bindTarget(to);
        ctx.bindProgram(program);
        ctx.setBlendMode(3);
        GLES20.glUniform2f(program.getUniformLocation("texel"), tx, ty);
        program.setUniform("radius", blurRadius);
        from.getTexture().bind();
        ctx.resources.getQuadRenderer().draw(program, "Position");
    }

    @Override
    public void release() {
        super.release();
        releaseBuffers();
    }

    private void releaseBuffers() {
        if (front != null) {
            front.release();
            front = null;
        }
        if (back != null) {
            back.release();
            back = null;
        }
    }
}
