/*
 * Like the plain erase effect, but driven by TyperRenderer over the whole 0 to 1 progress range.
 * The background is drawn into a layer, and each typed glyph, stroke pass included, is cut out of
 * it with DST_OUT.
 */
package com.dalrario.kwik.mvedit.essay.renderer;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * 文字基于遮罩的擦除消失
 */
public class MaskEraseRenderer extends TyperRenderer {
    private static final PorterDuffXfermode eraseMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    @Override
    public void draw(Canvas canvas) {
        int layer = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        drawBackground(canvas);

        getPaint().setXfermode(eraseMode);
        super.draw(canvas);

        getPaint().setXfermode(null);
        canvas.restoreToCount(layer);
    }

    @Override
    protected float getStartProgress() {
        return 0;
    }

    @Override
    protected float getEndProgress() {
        return 1;
    }
}
