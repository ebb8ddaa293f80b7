/*
 * Renders its child elements into an offscreen framebuffer sized to the context's maximum render
 * size. It then draws that buffer's texture as a single quad over the element's bounds at the set
 * opacity. The framebuffer is created in onInit. If no size is available, or creation throws, the
 * warning is logged and draw falls back to the plain group draw.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import android.graphics.RectF;
import android.opengl.GLES20;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.FrameBuffer2;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderTarget;
import com.kwai.avee.aveeopen.util.IntPoint;
import com.kwai.avee.aveeopen.util.Logger;
import com.kwai.avee.aveeopen.util.Vec2;
import com.kwai.avee.render.opengl.objects.RenderState;

public class OffscreenElement extends ElementGroup {
    /**
     * Null when creation was skipped or failed; draw checks this first.
     */
    private FrameBuffer2 renderTarget;
    private float opacity;
    
    @Override
    protected void onInit(RenderContext context) {
        // Created before the superclass initialises, so the buffer exists by the time the group's
        // own setup runs.
        renderTarget = createRenderTarget(context.getMaxRenderSize());
        super.onInit(context);
    }
    
    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }
    
    private FrameBuffer2 createRenderTarget(IntPoint renderSize) {
        if (renderSize == null) {
            return null;
        }
        try {
            return FrameBuffer2.create(
                    renderSize.x,
                    renderSize.y,
                    GLES20.GL_LINEAR,
                    GLES20.GL_CLAMP_TO_EDGE,
                    false);
        } catch (Exception e) {
            // Failures are logged rather than rethrown, leaving the element usable without
            // offscreen rendering.
            Logger.warn(e.getMessage());
            return null;
        }
    }
    
    @Override
    public void draw(RenderContext context, RenderState state) {
        if (renderTarget == null) {
            super.draw(context, state);
            return;
        }
        RectF box = computeBounds(context.resources.elements);
        
        // render the children into the offscreen buffer, then draw it as one quad
        context.bindTarget(renderTarget);
        // Clears to transparent black so nothing from the previous frame remains in the buffer
        // before the children draw.
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        
        initOnce(context);
        drawChildren(context, renderTarget);
        super.draw(context, state);
        
        // Opacity goes into the same parameter slot that the image and particle elements fill with
        // their motion or colour-shift value. -1 is opaque white as a packed colour, so both quad
        // colours leave the texture unchanged.
        context.resources.getPipeline().drawQuad(context, //
                new Vec2(box.left, box.top), //
                new Vec2(box.left + box.width(), box.top), //
                new Vec2(box.left, box.top + box.height()), //
                new Vec2(box.left + box.width(), box.top + box.height()), //
                opacity, -1, -1, Vec2.ZERO, Vec2.ONE, //
                new RenderTarget(renderTarget.getTexture()));
        
    }
    
}
