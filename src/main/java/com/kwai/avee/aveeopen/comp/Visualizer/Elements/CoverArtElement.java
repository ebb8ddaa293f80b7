package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import android.graphics.RectF;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderTarget;
import com.kwai.avee.aveeopen.util.Vec2;

/**
 * Album art whose image scrolls horizontally through its bounds, scrollSpeed texture widths a
 * second.
 */
public class CoverArtElement extends AlbumArtElement {
    private float scrollSpeed;

    public void setScrollSpeed(float scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    @Override
    protected void drawBitmap(RenderContext ctx) {
        RenderTarget source = getSourceDrawable();
        if (scrollSpeed == 0 || source == null) {
            super.drawBitmap(ctx);
            return;
        }
        RectF bounds = computeBounds(ctx.resources.elements);
        float offset = (ctx.getTime() / 1000f * scrollSpeed) % 1f;
        ctx.resources.getPipeline().drawQuad(ctx, bounds.left, bounds.top, 0.0f, bounds.width(), bounds.height(), -1,
                new Vec2(offset, 0), new Vec2(offset + 1, 1), source);
    }
}
