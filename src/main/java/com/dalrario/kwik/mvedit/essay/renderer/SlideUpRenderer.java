/*
 * Slides the text up into place from below a clip that matches its line span. Between
 * getStartProgress and getEndProgress (0 to 0.48) the text is drawn shifted down by an eased
 * fraction of the layout height; after that it is drawn at rest, and before the start it is not
 * drawn at all.
 */
package com.dalrario.kwik.mvedit.essay.renderer;

import android.graphics.Canvas;
import android.text.Layout;

import com.dalrario.kwik.mvedit.essay.EaseInterpolators;
import com.dalrario.kwik.mvedit.essay.render.BaseRenderer;

/**
 * 向上滑动出
 */
public class SlideUpRenderer extends BaseRenderer {
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Setting the colour each frame also resets the alpha, which both branches then fix at
        // 255.
        getPaint().setColor(getView().getCurrentTextColor());

        canvas.save();
        // With an empty layout both bounds are 0, so the clip is empty and nothing shows.
        canvas.clipRect(0, getTextTop(), canvas.getWidth(), getTextBottom());

        if (getProgress() >= getStartProgress() && getProgress() <= getEndProgress()) {
            drawInterpolated(canvas);
        }
        else if (getProgress() > getEndProgress()) {
            getPaint().setAlpha(255);
            drawTextWithStroke(canvas);
        }

        canvas.restore();
    }

    private int getTextTop() {
        Layout layout = getView().getLayout();
        if (layout.getLineCount() <= 0) {
            return 0;
        }
        // Adds the layout's offset inside the view (the view baseline minus the first line's
        // layout baseline) to the line top.
        return getView().getBaseline() - layout.getLineBaseline(0) + layout.getLineTop(0);
    }

    private int getTextBottom() {
        Layout layout = getView().getLayout();
        if (layout.getLineCount() <= 0) {
            return 0;
        }
        return getView().getBaseline() - layout.getLineBaseline(0) + layout.getLineBottom(layout.getLineCount() - 1);
    }

    protected float getStartProgress() {
        return 0;
    }

    protected float getEndProgress() {
        return 0.48F;
    }

    private void drawInterpolated(Canvas canvas) {
        getPaint().setAlpha(255);
        Layout layout = getView().getLayout();

        float duration = getEndProgress() - getStartProgress();
        float currentHeight = layout.getHeight();

        // The fraction runs from 1 at the start to 0 at the end; at progress 0.24 it is 0.5 before
        // easing.
        float interpolation = Math.min(Math.max((getEndProgress() - getProgress()) / duration, 0), 1);
        interpolation = EaseInterpolators.INTERPOLATOR.getInterpolation(interpolation);

        canvas.save();
        canvas.translate(0, interpolation * currentHeight);

        drawTextWithStroke(canvas);
        canvas.restore();
    }
}
