/*
 * Renders the group's children into an offscreen framebuffer sized to the context's maximum render
 * size. It then draws that buffer as one quad into whatever target was bound before. onInit
 * creates the buffer once. draw flushes pending work, binds and clears the buffer, sets its
 * sampling parameters, draws the children into it and finally composites it. If the buffer could
 * not be made, draw falls back to drawing straight into the current target.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import android.opengl.GLES20;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.FrameBuffer2;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.util.IntPoint;
import com.kwai.avee.aveeopen.util.Logger;
import com.kwai.avee.render.opengl.objects.RenderState;

public class GlTextureElement extends ElementGroup {

    /**
     * Never changed here, so the buffer is always created without mipmaps.
     */
    private boolean useMipmaps = false;
    private FrameBuffer2 texture;
    private int textureFilter = 1;

    /**
     * 0 samples the offscreen texture with nearest filtering; any other value filters linearly.
     */
    public void setTextureFilter(int textureFilter) {
        this.textureFilter = textureFilter;
    }

    @Override
    protected void onInit(RenderContext ctx) {
        // A throwing create is logged and leaves texture null, which draw treats as having no
        // offscreen buffer; super.onInit runs either way.
        try {
            IntPoint renderSize = ctx.getMaxRenderSize();
            texture = FrameBuffer2.create(
                    renderSize.x,
                    renderSize.y,
                    GLES20.GL_LINEAR,
                    GLES20.GL_CLAMP_TO_EDGE,
                    useMipmaps
            );
            if (texture != null) {
                // The result of validate replaces texture, so draw checks what validate returned
                // rather than what create returned.
                texture = texture.validate();
            }
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }

        super.onInit(ctx);
    }

    @Override
    public void draw(RenderContext ctx, RenderState state) {
        computeBounds(ctx.resources.elements);
        if (texture == null) {
            // In the fallback, the group's own drawing comes first and the children second, both
            // directly into the current target.
            super.draw(ctx, state);
            drawChildren(ctx, state);
            return;
        }
        beginOffscreen(ctx);
        ctx.bindTarget(texture);
        // A transparent clear means pixels the children leave untouched let the target below show
        // through when the buffer is composited.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Binding the buffer's texture before applyTextureParams makes the glTexParameteri calls
        // apply to it, since they act on whatever is bound to GL_TEXTURE_2D.
        texture.getTexture().bind();
        applyTextureParams();
        // Children get the framebuffer in place of the incoming render state.
        drawChildren(ctx, texture);
        super.draw(ctx, state);
        ctx.drawQuad(-1, texture.getTexture());
    }

    /**
     * Pending geometry still belongs to the previous target, and the blend mode is set afresh in
     * the offscreen buffer.
     */
    private void beginOffscreen(RenderContext ctx) {
        ctx.endFrame();
        ctx.resetBlend();
    }

    private void applyTextureParams() {
        int filter = textureFilter == 0 ? GLES20.GL_NEAREST : GLES20.GL_LINEAR;
        GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER,
                filter
        );
        GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER,
                filter
        );
        GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE
        );
        GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE
        );
    }

    @Override
    public void release() {
        super.release();
        if (texture != null) {
            texture.release();
            texture = null;
        }
    }
}
