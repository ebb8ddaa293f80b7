/*
 * Draws its children with a motion trail. Each frame renders the children into one of 40 offscreen
 * buffers kept in oldest-to-newest order, blends all 40 at alpha 0.025 into a composite buffer,
 * then draws that composite onto the caller's target. Since 40 x 0.025 = 1, the composite is the
 * average of the last 40 frames. Buffers are allocated on the first draw through initOnce and
 * freed in release.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import android.opengl.GLES20;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.FrameBuffer2;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.util.IntPoint;
import com.kwai.avee.aveeopen.util.Logger;
import com.kwai.avee.render.opengl.objects.RenderState;

import java.util.Iterator;
import java.util.LinkedList;

public class TextureTrailElement extends ElementGroup {
    private int frameIndex;
    private LinkedList<FrameBuffer2> frames;
    private FrameBuffer2 currentTexture;

    public TextureTrailElement() {
        this.frames = new LinkedList<>();
    }

    @Override
    protected void onInit(RenderContext renderer) {
        IntPoint maxSize = renderer.getMaxRenderSize();

        // A failed or unsized allocation stores null; drawFrame and the blend loop skip such
        // entries.
        for(int i = 0; i < 40; ++i) {
            this.frames.add(this.loadTexture(maxSize));
        }

        this.currentTexture = this.loadTexture(maxSize);
        // Runs after allocation; the group step calls onRelease on each child.
        super.onInit(renderer);
    }

    private FrameBuffer2 loadTexture(IntPoint size) {
        if (size == null) {
            return null;
        } else {
            try {
                return FrameBuffer2.create(size.x, size.y, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, false);
            } catch (Exception e) {
                Logger.warn(e.getMessage());
                return null;
            }
        }
    }

    private void drawFrame(RenderContext renderer, FrameBuffer2 texture) {
        if (texture == null) {
            return;
        }

        // The buffer is both the bind target and the RenderState handed to the children, whose
        // draw binds it again before rendering.
        renderer.bindTarget(texture);
        this.setTextureParams();
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        this.drawChildren(renderer, texture);
    }

    @Override
    public void draw(RenderContext renderer, RenderState rm) {
        this.initOnce(renderer);
        int i;
        // The first 40 frames fill buffers in order. After that the oldest is popped, redrawn and
        // appended to the back.
        if (this.frameIndex < 40) {
            // frameIndex stops at 40; after that it only steers which buffers the blend loop
            // reads.
            i = this.frameIndex;
            this.frameIndex = i + 1;
            FrameBuffer2 backTexture = this.frames.get(i);
            this.drawFrame(renderer, backTexture);
        } else {
            FrameBuffer2 backTexture = this.frames.pop();
            this.drawFrame(renderer, backTexture);
            this.frames.addLast(backTexture);
        }

        renderer.bindTarget(this.currentTexture);
        this.setTextureParams();
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        renderer.bindProgram(renderer.resources.getAlphaBufferProgram());
        renderer.setBlendMode(4);

        // Until all 40 buffers hold a frame, missing slots reuse the newest one: after 3 draws,
        // slots 3..39 all read buffer 2, giving it a weight of 0.95.
        for(i = 0; i < 40; ++i) {
            FrameBuffer2 frameBuffer = i >= this.frameIndex ? this.frames.get(this.frameIndex - 1) : this.frames.get(i);
            if (frameBuffer == null) {
                continue;
            }
            frameBuffer.getTexture().bind();
            renderer.resources.getAlphaBufferProgram().setUniform("alpha", 0.025f);
            renderer.resources.getQuadRenderer().draw(renderer.resources.getAlphaBufferProgram(), "Position");
        }

        // Restores the caller's target and this element's blend layer before the composite quad is
        // drawn.
        super.draw(renderer, rm);
        if (this.currentTexture != null) {
            renderer.drawQuad(-1, this.currentTexture.getTexture());
        }
    }

    /**
     * Acts on whatever texture is bound to GL_TEXTURE_2D at the time of the call.
     */
    private void setTextureParams() {
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
    }

    /**
     * Releases the children first, then every buffer and the composite.
     */
    @Override
    public void release() {
        super.release();
        Iterator<FrameBuffer2> it = this.frames.iterator();

        while (it.hasNext()) {
            FrameBuffer2 frameBuffer = it.next();
            if (frameBuffer != null) {
                frameBuffer.release();
            }
        }

        if (this.currentTexture != null) {
            this.currentTexture.release();
        }
    }
}
