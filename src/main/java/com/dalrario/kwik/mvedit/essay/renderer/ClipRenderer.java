/*
 * Draws the base frame, then the background and the stroked text, with no progress-based effect of
 * its own.
 */
package com.dalrario.kwik.mvedit.essay.renderer;

import android.graphics.Canvas;

import com.dalrario.kwik.mvedit.essay.render.BaseRenderer;

public class ClipRenderer extends BaseRenderer {
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawBackground(canvas);

        canvas.save();
        drawTextWithStroke(canvas);

        canvas.restore();
    }
}
