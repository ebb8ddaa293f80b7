/*
 * Draws a filled circle in a colour taken from resources behind TyperRenderer's typing animation.
 * The circle grows over progress 0 to 0.15, stays at full size, and shrinks over 0.85 to 1. The
 * text is drawn over it by super.draw: it is typed between 0.1 and 0.65, shown whole until 0.85,
 * and then dropped.
 */
package com.dalrario.kwik.mvedit.essay.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.essay.EaseInterpolators;
import com.dalrario.kwik.util.ResourceUtils;

/**
 * 打字机的扩大缩小
 */
public class CircleRenderer extends TyperRenderer {
    private final Paint circlePaint;

    public CircleRenderer() {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);

        int color = ResourceUtils.getColor(R.color.color_ffffff_alpha_87);
        circlePaint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        // Progress below 0 falls into the shrink branch, where the clamp gives a full-size circle.
        if (getProgress() >= 0 && getProgress() < 0.85F) {
            drawTyped(canvas);
        }
        else {
            drawShrinking(canvas);
        }

        // The circle is drawn first, so the text lands on top of it.
        if (getProgress() <= 0.85F) {
            super.draw(canvas);
        }
    }

    private void drawTyped(Canvas canvas) {
        int radius = Math.min(getViewWidth(), getViewHeight()) / 2;

        float interpolation = Math.max(Math.min((getProgress() - 0) / 0.15F, 1), 0);
        interpolation = EaseInterpolators.INTERPOLATOR.getInterpolation(interpolation);

        float scaledRadius = radius * interpolation;
        // The centre's y equals the radius, so the circle touches the top edge and grows downward;
        // at progress 0.075 the raw fraction is 0.075 / 0.15 = 0.5 before easing.
        canvas.drawCircle(getViewWidth() / 2, scaledRadius, scaledRadius, circlePaint);
    }

    private void drawShrinking(Canvas canvas) {
        int radius = Math.min(getViewWidth(), getViewHeight()) / 2;

        // At progress 0.925 the raw fraction is (1 - 0.925) / 0.15 = 0.5 before easing.
        float interpolation = Math.max(Math.min((1 - getProgress()) / (1 - 0.85f), 1), 0);
        interpolation = EaseInterpolators.INTERPOLATOR.getInterpolation(interpolation);

        float scaledRadius = radius * interpolation;

        canvas.drawCircle(getViewWidth() / 2, scaledRadius, scaledRadius, circlePaint);
    }

    @Override
    protected float getStartProgress() {
        return 0.1f;
    }

    @Override
    protected float getEndProgress() {
        return 0.65f;
    }
}
