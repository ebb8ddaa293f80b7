/*
 * Draws a loaded bitmap as a textured quad and feeds the quad's shader parameter from the audio
 * spectrum, optionally passed through a DynamicValue motion. onBitmapReady wraps the bitmap in a
 * linear-filtered, edge-clamped texture and a RenderTarget, and drawBitmap does nothing until that
 * has happened. Each draw samples the spectrum and scales it by bandGain. A motion, if set, then
 * steps that level using the segment values and the context time. When fading is on, the motion's
 * value also tints the quad from transparent white toward opaque white. release frees the texture
 * and its handle after the superclass.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import android.animation.ArgbEvaluator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.BitmapTexture;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderTarget;
import com.kwai.avee.aveeopen.util.Vec2;
import com.kwai.avee.render.opengl.ReleasableTexture;

public class ImageElement extends BitmapElement {
    
    private ReleasableTexture texture;
    private RenderTarget textureHandle;
    private DynamicValue motion;
    private boolean centered;
    /**
     * Interpolates packed ARGB ints channel by channel, which the fade below uses to blend two
     * colours.
     */
    private ArgbEvaluator evaluator = new ArgbEvaluator();
    private boolean fadeWithMotion;
    /**
     * Has the same RGB as Color.WHITE but zero alpha, so interpolating between the two changes
     * only opacity.
     */
    private static final int transparentColor = Color.argb(0, 255, 255, 255);
    
    public ImageElement() {
        
    }
    
    public void setFadeWithMotion(boolean fadeWithMotion) {
        this.fadeWithMotion = fadeWithMotion;
    }
    
    @Override
    protected void onBitmapReady(Bitmap bitmap) {
        // A null bitmap leaves any previously built texture and handle in place.
        if (bitmap == null) {
            return;
        }
        texture = new BitmapTexture(bitmap, GLES20.GL_LINEAR,
                GLES20.GL_LINEAR,
                GLES20.GL_CLAMP_TO_EDGE,
                false);
        textureHandle = new RenderTarget(texture);
    }
    
    public void setMotion(DynamicValue motion) {
        this.motion = motion;
    }
    
    public void setCentered(boolean centered) {
        this.centered = centered;
    }
    
    @Override
    protected void drawBitmap(RenderContext context) {
        if (textureHandle == null) {
            return;
        }
        // Without centering, the quad's four corners are the corners of these bounds, so the image
        // stretches to fill them.
        RectF bounds = computeBounds(context.resources.elements);
        
        Vec2 leftUp = new Vec2(bounds.left, bounds.top);
        Vec2 rightUp = new Vec2(bounds.right, bounds.top);
        Vec2 leftDown = new Vec2(bounds.left, bounds.bottom);
        Vec2 rightDown = new Vec2(bounds.right, bounds.bottom);
        // Centered mode ignores the bounds' size and places the texture at its own size around the
        // bounds' centre. For example, a 100x40 texture in bounds centred at (200,300) spans x 150
        // to 250 and y 280 to 320.
        if (centered) {
            float w2 = textureHandle.getWidth() / 2;
            float h2 = textureHandle.getHeight() / 2;
            leftUp.x = bounds.centerX() - w2;
            leftUp.y = bounds.centerY() - h2;
            
            rightUp.x = bounds.centerX() + w2;
            rightUp.y = bounds.centerY() - h2;
            
            leftDown.x = bounds.centerX() - w2;
            leftDown.y = bounds.centerY() + h2;
            
            rightDown.x = bounds.centerX() + w2;
            rightDown.y = bounds.centerY() + h2;
        }
        
        // The spectrum level over the configured bands, times bandGain, is the raw input both for
        // the motion and for the quad parameter.
        float draw = bandGain * sampleSpectrum(context.resources.elements, bandOffset, bandCount);
        float[] data = context.resources.elements.getSegment().getValues();
        // Without a motion, the sampled level goes straight to drawQuad.
        float dx = (motion != null //
                ? (motion.step(draw, data, context.getTime())) //
                : draw);
        // Opaque white leaves the texture colours unchanged.
        int colorFilter = Color.WHITE;
        if (fadeWithMotion && (motion != null)) {
            // fade in from transparent white as the motion grows
            float v = Math.abs(motion.getValue()) * 2;
            // The doubled absolute value is clamped to 1, so a motion value of 0.25 gives
            // half-transparent white and 0.5 or more gives opaque white.
            colorFilter = (Integer) evaluator.evaluate((v > 1) ? 1 : v, transparentColor, Color.WHITE);
        }
        // The same colour is passed twice as the two quad colours, and the full texture is used
        // from Vec2.ZERO to Vec2.ONE.
        context.resources.getPipeline().drawQuad(context, //
                leftUp, rightUp, leftDown, rightDown, //
                dx, //
                colorFilter, colorFilter, Vec2.ZERO, Vec2.ONE, textureHandle);
    }
    
    @Override
    public void release() {
        super.release();
        // Both are null until a non-null bitmap has arrived, hence the checks.
        if (texture != null) {
            texture.release();
        }
        if (textureHandle != null) {
            textureHandle.release();
        }
    }
    
}
