/*
 * Draws the background into an offscreen layer, then draws the text with DST_OUT so the glyphs cut
 * text-shaped holes in it before the layer is composited.
 */
package com.dalrario.kwik.mvedit.essay.renderer;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.dalrario.kwik.mvedit.essay.render.BaseRenderer;

/**
 * 文字擦除消失
 */
public class EraseRenderer extends BaseRenderer {
    private static final PorterDuffXfermode eraseMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int layer = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);

        drawBackground(canvas);

        getPaint().setXfermode(eraseMode);
        drawTextWithStroke(canvas);

        // Clearing the mode keeps the shared paint from erasing in later draws.
        getPaint().setXfermode(null);
        canvas.restoreToCount(layer);
    }
}
