/*
 * Wraps a BitmapTexture as an offscreen render target. create builds the texture, checks it and
 * hands it to the RenderState superclass; any failure returns null instead of throwing. A buffer
 * counts as valid only while its framebuffer id is non-zero, because GL reserves name 0 for the
 * default framebuffer. bind and unbind do nothing on an invalid buffer.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.gl;

import static com.kwai.avee.aveeopen.util.Logger.warn;

import android.opengl.GLES20;

import com.kwai.avee.lwjgl.LWJGLException;
import com.kwai.avee.render.opengl.objects.RenderState;

public class FrameBuffer2 extends RenderState {

    private FrameBuffer2(BitmapTexture texture, boolean release) throws LWJGLException {
        super(texture, release);
    }

    /**
     * A null from the texture's validate and any exception from the superclass constructor both
     * end in a null result, so callers only need to check for null.
     */
    public static FrameBuffer2 create(int w, int h, int filter, int wrap, boolean flip) {
        BitmapTexture texture = new BitmapTexture(w, h, filter, wrap, flip).validate();
        if (texture == null) {
            return null;
        }
        try {
            return new FrameBuffer2(texture, true);
        } catch (Exception e) {
            warn("exception "+e.getMessage());
            return null;
        }
    }

    public boolean isValid() {
        return (frameBufferId != 0);
    }

    public FrameBuffer2 validate() {
        if (!isValid()) {
            release();
            warn("FrameBuffer is not valid");
            return null;
        }
        return this;
    }

    @Override
    public void bind() {
        if (!isValid()) {
            return;
        }
        // Setting the viewport to the texture size first makes drawing fill the whole target.
        // unbind does not restore the viewport; RenderContext.bindTarget(null) does that.
        GLES20.glViewport(0, 0, getWidth(), getHeight());
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
    }

    @Override
    public void unbind() {
        if (!isValid()) {
            return;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
