/*
 * Reveals the text through a linear shader that runs from the text colour to transparent and
 * slides diagonally across the view between progress 0 and 0.5. After 0.5 the text is drawn with
 * the shader left where the last frame put it, and before 0 nothing is drawn.
 */
package com.dalrario.kwik.mvedit.essay.renderer;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;

import com.dalrario.kwik.mvedit.essay.render.BaseRenderer;

/**
 * 从左到右的渐变进出
 */
public final class GradientRenderer extends BaseRenderer {
    private int textColor;
    private LinearGradient gradient;
    private final Matrix matrix = new Matrix();

    private float left, top;
    private float right, bottom;

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);

        // The sweep starts half a view up and to the left of the origin and ends at the
        // bottom-right corner.
        left = -width / 2f;
        right = width;

        top = -height / 2f;
        bottom = height;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        updateGradient();

        if (getProgress() >= getStartProgress() && getProgress() <= getEndProgress()) {
            updateMatrix();
            drawTextWithStroke(canvas);
        }
        else if (getProgress() > getEndProgress()) {
            drawTextWithStroke(canvas);
        }
    }

    private void updateMatrix() {
        float duration = getEndProgress() - getStartProgress();
        // Example: a 400x200 view at progress 0.25 gives t = 0.5, a translation of (100, 50) and a
        // rotation of about -26.6 degrees.
        float interpolation = Math.min(Math.max((getProgress() - getStartProgress()) / duration, 0), 1);

        float currentX = left + (right - left) * interpolation;
        float currentY = top + (bottom - top) * interpolation;

        matrix.reset();
        matrix.setRotate(-(float)Math.toDegrees(Math.atan2(getViewHeight(), getViewWidth())));
        // postTranslate applies the shift after the rotation, so it moves along the view's own
        // axes.
        matrix.postTranslate(currentX, currentY);
        gradient.setLocalMatrix(matrix);
    }

    private void updateGradient() {
        // The shader is rebuilt only on first use or when the text colour changes. Colour 0 is
        // transparent, and CLAMP keeps everything past half the width transparent.
        if (gradient == null || textColor != getView().getCurrentTextColor()) {
            textColor = getView().getCurrentTextColor();

            gradient = new LinearGradient(0, 0,
                    0, getViewWidth() / 2f,
                    textColor, 0, Shader.TileMode.CLAMP);

            gradient.setLocalMatrix(matrix);

            getPaint().setShader(gradient);
        }
    }

    protected float getStartProgress() {
        return 0;
    }

    protected float getEndProgress() {
        return 0.5f;
    }
}
