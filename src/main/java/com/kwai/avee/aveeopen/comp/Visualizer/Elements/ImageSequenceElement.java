/*
 * Plays a list of image files as a flipbook. Paths are checked when added, decoded into textures
 * in onInit, and draw shows one frame per call, advancing the index once enough time has passed.
 * frames keeps the textures in the order their paths were added. currentIndex, lastFrameTime and
 * the loop flag together decide which frame is shown. keepAspect letterboxes each frame inside the
 * bounds through fitRect.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.BitmapTexture;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderTarget;
import com.kwai.avee.aveeopen.util.Vec2;
import com.kwai.avee.render.opengl.objects.RenderState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageSequenceElement extends VisualElement {

    /**
     * Holds only non-empty paths to files that existed when they were added; duplicates are kept.
     */
    private List<String> imagePaths = new ArrayList<>();
    private List<RenderTarget> frames = new ArrayList<>();

    private long lastFrameTime = 0;
    /**
     * Compared against differences of ctx.getTime values, so it is in whatever unit that time
     * uses.
     */
    private long frameInterval = 50;
    /**
     * Index into frames. Without loop it moves past the last frame and stays there, since draw
     * then returns before advancing, so nothing more is drawn.
     */
    private int currentIndex = 0;
    private boolean loop = false;
    private boolean keepAspect;

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void addImagePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        imagePaths.add(path);
    }

    public void setKeepAspect(boolean keepAspect) {
        this.keepAspect = keepAspect;
    }

    public void setFrameInterval(long frameInterval) {
        this.frameInterval = frameInterval;
    }

    private BitmapTexture toTexture(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapTexture(
                bitmap,
                GLES20.GL_LINEAR,
                GLES20.GL_LINEAR,
                GLES20.GL_CLAMP_TO_EDGE,
                false
        );
    }

    @Override
    protected void onInit(RenderContext ctx) {
        super.onInit(ctx);
        // Frames of an earlier init are freed first, so a new init does not stack a second set.
        release();
        for (String path : imagePaths) {
            // Each path yields one frame, in order, so frame i matches the i-th path added.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            frames.add(new RenderTarget(toTexture(bitmap)));
        }
    }

    @Override
    public void draw(RenderContext ctx, RenderState state) {
        super.draw(ctx, state);
        // super.draw runs before this check, so an empty list or a finished non-looping run still
        // gets the base drawing.
        if (currentIndex < 0 || currentIndex >= frames.size()) {
            return;
        }
        RectF bounds = computeBounds(ctx.resources.elements);
        RenderTarget texture = frames.get(currentIndex);
        if (keepAspect) {
            bounds = fitRect(bounds, texture);
        }
        ctx.resources.getPipeline().drawQuad(
                ctx,
                bounds.left, bounds.top, 0.0f,
                bounds.width(), bounds.height(),
                -1,
                Vec2.ZERO,
                Vec2.ONE,
                texture
        );
        // If time moves backward, the reference is pulled back to it, so delta is 0 rather than
        // negative.
        long currentTime = (long) ctx.getTime();
        if (currentTime < lastFrameTime) {
            lastFrameTime = currentTime;
        }
        long delta = currentTime - lastFrameTime;
        // Advances at most one frame per call, however large delta is. The step needs delta
        // strictly above frameInterval: with interval 50, a delta of exactly 50 waits for a later
        // call.
        if (delta > frameInterval) {
            lastFrameTime = currentTime;
            currentIndex++;
        }
        // The wrap happens right after the increment, so when looping no call ever sees an index
        // past the end.
        if (loop && currentIndex >= frames.size()) {
            currentIndex = 0;
        }
    }

    @Override
    public void release() {
        super.release();
        // Frees every frame and empties the list; onInit relies on this before decoding again.
        for (RenderTarget frame : frames) {
            frame.release();
        }
        frames.clear();
    }

    // Fits the texture inside the target rect, keeping its aspect ratio and centering it
    private RectF fitRect(RectF targetRect, RenderTarget bitmapTexture) {
        if (targetRect == null || bitmapTexture == null) {
            return null;
        }
        RectF fittedRect = new RectF();
        float centerX = targetRect.centerX();
        float centerY = targetRect.centerY();
        // The height the texture would take at the target's full width. E.g. a 200×50 texture in a
        // 100×100 target gives 25, which fits, so the frame spans the full width, 25 tall and
        // centred.
        float fittedHeight = targetRect.width() / bitmapTexture.getWidth() * bitmapTexture.getHeight();

        if (fittedHeight <= targetRect.height()) {
            fittedRect.left = targetRect.left;
            fittedRect.right = targetRect.right;
            fittedRect.top = centerY - fittedHeight / 2f;
            fittedRect.bottom = centerY + fittedHeight / 2f;
        } else {
            // Otherwise the height is pinned instead. A 100×100 texture in a 200×100 target gives
            // a height of 200, too tall, so the width becomes 100, running from centreX−50 to
            // centreX+50.
            float fittedWidth = targetRect.height() / bitmapTexture.getHeight() * bitmapTexture.getWidth();
            fittedRect.top = targetRect.top;
            fittedRect.bottom = targetRect.bottom;
            fittedRect.left = centerX - fittedWidth / 2f;
            fittedRect.right = centerX + fittedWidth / 2f;
        }
        return fittedRect;
    }
}
