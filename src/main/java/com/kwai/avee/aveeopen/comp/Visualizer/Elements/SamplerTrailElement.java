package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import android.opengl.GLES20;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.FrameBuffer2;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderTarget;
import com.kwai.avee.aveeopen.util.IntPoint;
import com.kwai.avee.aveeopen.util.Logger;
import com.kwai.avee.aveeopen.util.Vec2;
import com.kwai.avee.render.opengl.objects.RenderState;

import java.util.LinkedList;

/**
 * Keeps the last sampleCount frames of its children and draws them together, each older frame
 * shifted up by sampleSpacing of the view height (down when reversed) and fainter, so the children
 * leave a trail behind their motion.
 */
public class SamplerTrailElement extends ElementGroup {
    private int sampleCount = 1;
    private float sampleSpacing;
    private boolean reverseDirection = true;
    private final LinkedList<FrameBuffer2> samples = new LinkedList<>();
    private int filled;

    public void setSampleCount(int sampleCount) {
        this.sampleCount = Math.max(1, sampleCount);
    }

    public void setSampleSpacing(float sampleSpacing) {
        this.sampleSpacing = sampleSpacing;
    }

    public void setReverseDirection(boolean reverseDirection) {
        this.reverseDirection = reverseDirection;
    }

    @Override
    protected void onInit(RenderContext renderer) {
        IntPoint maxSize = renderer.getMaxRenderSize();
        for (int i = 0; i < this.sampleCount; ++i) {
            FrameBuffer2 frame = null;
            try {
                frame = FrameBuffer2.create(maxSize.x, maxSize.y, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, false);
            } catch (Exception e) {
                Logger.warn(e.getMessage());
            }
            this.samples.add(frame);
        }
        this.filled = 0;
        super.onInit(renderer);
    }

    @Override
    public void draw(RenderContext renderer, RenderState rs) {
        this.initOnce(renderer);
        // The oldest sample is redrawn with this frame and moved to the front.
        FrameBuffer2 newest = this.samples.removeLast();
        this.samples.addFirst(newest);
        this.filled = Math.min(this.filled + 1, this.sampleCount);
        if (newest != null) {
            renderer.bindTarget(newest);
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            this.drawChildren(renderer, newest);
        }

        super.draw(renderer, rs);
        // Screen y grows downwards, so an upward shift is negative.
        float step = (this.reverseDirection ? 1 : -1) * this.sampleSpacing * renderer.getViewHeight();
        // Oldest first, so the newest frame is drawn on top.
        for (int i = this.filled - 1; i >= 0; --i) {
            FrameBuffer2 sample = this.samples.get(i);
            if (sample == null) {
                continue;
            }
            renderer.resources.getPipeline().drawTexture(renderer, 0, renderer.getViewHeight() + i * step, 0,
                    renderer.getViewWidth(), -renderer.getViewHeight(), -1, 1f - (float) i / this.sampleCount,
                    Vec2.ZERO, Vec2.ONE, new RenderTarget(sample.getTexture()));
        }
    }

    @Override
    public void release() {
        super.release();
        for (FrameBuffer2 frame : this.samples) {
            if (frame != null) {
                frame.release();
            }
        }
        this.samples.clear();
    }
}
