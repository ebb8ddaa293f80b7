/*
 * Frames the text with a rectangle and two arrow-like marks, one near the top and one near the
 * bottom, animated while progress is between getFadeStart and getFadeEnd (0 to 0.4). In that
 * window each edge grows in from both of its corners, and outer diamonds slide out of the centre
 * and shrink, while a centre diamond and a bar grow in; drawFadeIn from the base class handles the
 * text. Outside the window, including progress below 0, the final state is drawn: the full
 * rectangle, the centre diamonds with full bars, and the text at full alpha. setView sets the
 * sizes and paint styles, and setSize fills the points every frame reads.
 */
package com.dalrario.kwik.mvedit.essay.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.dalrario.kwik.mvedit.essay.Essay;
import com.dalrario.kwik.mvedit.essay.render.BaseTextRenderer;
import com.dalrario.util.DensityUtils;

public final class ShapeOutlineRenderer extends BaseTextRenderer {

    private final Paint outlinePaint;
    private final Paint fillPaint;

    private int strokeWidth;
    private int jointSize;
    private int lineWidth;

    public ShapeOutlineRenderer() {
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void setView(Essay essay) {
        super.setView(essay);

        this.strokeWidth = DensityUtils.dpToPx(5);
        this.jointSize = DensityUtils.dpToPx(8);
        this.lineWidth = DensityUtils.dpToPx(1.5f);

        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(strokeWidth);

        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);

        // The arrow rows sit 32dp in from the top and bottom edges, and their ends lie 43dp on
        // either side of the horizontal centre.
        int centralHexWidth = DensityUtils.dpToPx(86);
        int centralHexHeight = DensityUtils.dpToPx(32);

        topLeftCorner.x = 0;
        topLeftCorner.y = 0;

        topRightCorner.x = width;
        topRightCorner.y = 0;

        bottomRightCorner.x = width;
        bottomRightCorner.y = height;

        bottomLeftCorner.x = 0;
        bottomLeftCorner.y = height;

        leftArrowBase.x = width / 2 - centralHexWidth / 2;
        leftArrowBase.y = centralHexHeight;

        centerTop.x = width / 2;
        centerTop.y = centralHexHeight;

        rightArrowBase.x = width / 2 + centralHexWidth / 2;
        rightArrowBase.y = centralHexHeight;

        leftBottomArrow.x = width / 2 - centralHexWidth / 2;
        leftBottomArrow.y = height - centralHexHeight;

        centerBottom.x = width / 2;
        centerBottom.y = height - centralHexHeight;

        rightBottomArrow.x = width / 2 + centralHexWidth / 2;
        rightBottomArrow.y = height - centralHexHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Both helper paints follow the text paint's colour each frame; each draw method then sets
        // their alpha.
        outlinePaint.setColor(getPaint().getColor());
        fillPaint.setColor(getPaint().getColor());

        if (getProgress() >= getFadeStart() && getProgress() <= getFadeEnd()) {
            drawHexOutline(canvas);
            drawArrowJoints(canvas);

            drawFadeIn(canvas);
        }
        else {
            // Full alpha is set before the final text is drawn, whatever alpha the paint carries
            // from earlier frames.
            getPaint().setAlpha(255);

            drawQuadOutline(canvas);
            drawArrowEnds(canvas);

            drawTextWithStroke(canvas);
        }
    }

    private void drawArrowJoints(Canvas canvas) {
        fillPaint.setAlpha(255);

        float end = getFadeStart();
        float duration = getFadeEnd() - end;
        // t runs from 0 to 1 over the window; it is not clamped, because draw only calls this
        // inside the window.
        float interpolation = (getProgress() - end) / duration;

        // 画箭头的头部
        int jointSize = (int)((1 - interpolation) * this.jointSize);
        // The two outer diamonds move from the centre out to the arrow ends while shrinking to 0,
        // and the centre diamond stays at size 0 until t passes 0.5, then grows to full size.
        // Example at t = 0.75: the outer diamonds sit 0.75 of 43dp from the centre at a quarter of
        // full size, and the centre diamond is at half size.
        drawRotatedSquare(canvas, (int)(centerTop.x - interpolation * (centerTop.x - leftArrowBase.x)), (int)centerTop.y, jointSize);
        drawRotatedSquare(canvas, (int)centerTop.x, (int)centerTop.y, (int)(Math.max(interpolation *2- 1, 0) * this.jointSize));
        drawRotatedSquare(canvas, (int)(centerTop.x + interpolation * (rightArrowBase.x - centerTop.x)), (int)centerTop.y, jointSize);

        // The lower row reuses centerTop.x, which setSize gives the same value as centerBottom.x.
        drawRotatedSquare(canvas, (int)(centerTop.x - interpolation * (centerTop.x - leftArrowBase.x)), (int)centerBottom.y, jointSize);
        drawRotatedSquare(canvas, (int)centerBottom.x, (int)centerBottom.y, (int)(Math.max(interpolation *2- 1, 0) * this.jointSize));
        drawRotatedSquare(canvas, (int)(centerTop.x + interpolation * (rightArrowBase.x - centerTop.x)), (int)centerBottom.y, jointSize);

        // 画箭头的腿部
        fillPaint.setAlpha(127);
        // The bars use the same delayed second-half fraction as the centre diamond, so at t = 0.75
        // they are half the arrow width long and half the full thickness.
        interpolation = Math.max((interpolation * 2 - 1), 0);
        float legLength = (rightArrowBase.x - leftArrowBase.x) * interpolation;
        float legWidth = lineWidth * interpolation;

        canvas.drawRect(centerTop.x - legLength / 2, centerTop.y - legWidth / 2,
                centerTop.x + legLength / 2, centerTop.y + legWidth / 2, fillPaint);
        canvas.drawRect(centerBottom.x - legLength / 2, centerBottom.y - legWidth / 2,
                centerBottom.x + legLength / 2, centerBottom.y + legWidth / 2, fillPaint);
    }

    /**
     * Draws a filled square of side size, rotated 45 degrees about the given centre so it shows as
     * a diamond. save and restore keep the translate and rotate from reaching later draws. Integer
     * halving drops a pixel for odd sizes, so size 5 spans -2 to 2.
     */
    private void drawRotatedSquare(Canvas canvas, int centerX, int centerY, int size) {
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate(45);
        canvas.drawRect(-size / 2, -size / 2, size / 2, size / 2, fillPaint);
        canvas.restore();
    }

    /**
     * Matches the last frame of drawArrowJoints: the outer diamonds are gone, the centre diamonds
     * are at full size, and the bars are full length at half alpha.
     */
    private void drawArrowEnds(Canvas canvas) {
        fillPaint.setAlpha(255);
        drawRotatedSquare(canvas, (int)centerTop.x, (int)centerTop.y, jointSize);
        drawRotatedSquare(canvas, (int)centerBottom.x, (int)centerBottom.y, jointSize);

        fillPaint.setAlpha(127);
        float legLength = rightArrowBase.x - leftArrowBase.x;
        float legWidth = lineWidth;
        canvas.drawRect(centerTop.x - legLength / 2, centerTop.y - legWidth / 2,
                centerTop.x + legLength / 2, centerTop.y + legWidth / 2, fillPaint);

        canvas.drawRect(centerBottom.x - legLength / 2, centerBottom.y - legWidth / 2,
                centerBottom.x + legLength / 2, centerBottom.y + legWidth / 2, fillPaint);
    }

    // 线框从四个角沿边延伸
    private void drawHexOutline(Canvas canvas) {
        outlinePaint.setAlpha(255);

        float end = getFadeStart();
        float duration = getFadeEnd() - end;
        // Each edge is drawn as two segments that grow from its two corners, each reaching the
        // full edge length at t = 1, so they meet in the middle at t = 0.5 and overlap after that.
        // For a 300px-wide view at t = 0.25, each top segment is 75px long.
        float interpolation = (getProgress() - end) / duration;

        float xIncrease = getViewWidth() * interpolation;
        float yIncrease = getViewHeight() * interpolation;

        topRightVertex.x = topLeftCorner.x + xIncrease;
        topRightVertex.y = topLeftCorner.y;
        drawSegment(canvas, topLeftCorner, topRightVertex);

        topLeftVertex.x = topRightCorner.x - xIncrease;
        topLeftVertex.y = topRightCorner.y;
        drawSegment(canvas, topRightCorner, topLeftVertex);

        rightLowerVertex.x = topRightCorner.x;
        rightLowerVertex.y = topRightCorner.y + yIncrease;
        drawSegment(canvas, topRightCorner, rightLowerVertex);

        rightMidVertex.x = bottomRightCorner.x;
        rightMidVertex.y = bottomRightCorner.y - yIncrease;
        drawSegment(canvas, rightMidVertex, bottomRightCorner);

        bottomInnerVertex.x = bottomRightCorner.x - xIncrease;
        bottomInnerVertex.y = bottomRightCorner.y;
        drawSegment(canvas, bottomRightCorner, bottomInnerVertex);

        bottomLeftVertex.x = bottomLeftCorner.x + xIncrease;
        bottomLeftVertex.y = bottomLeftCorner.y;
        drawSegment(canvas, bottomLeftCorner, bottomLeftVertex);

        bottomRightVertex.x = bottomLeftCorner.x;
        bottomRightVertex.y = bottomLeftCorner.y - yIncrease;
        drawSegment(canvas, bottomLeftCorner, bottomRightVertex);

        leftLowerVertex.x = topLeftCorner.x;
        leftLowerVertex.y = topLeftCorner.y + yIncrease;
        drawSegment(canvas, leftLowerVertex, topLeftCorner);

    }

    private void drawQuadOutline(Canvas canvas) {
        // This is the same rectangle the animated outline covers at t = 1, drawn once per edge.
        outlinePaint.setAlpha(255);

        // 0 -> 1
        drawSegment(canvas, topLeftCorner, topRightCorner);

        // 1 -> 2
        drawSegment(canvas, topRightCorner, bottomRightCorner);

        // 2 -> 3
        drawSegment(canvas, bottomRightCorner, bottomLeftCorner);

        // 3 -> 0
        drawSegment(canvas, bottomLeftCorner, topLeftCorner);
    }

    private void drawSegment(Canvas canvas, PointF p1, PointF p2) {
        canvas.drawLine(p1.x, p1.y, p2.x, p2.y, outlinePaint);
    }

    @Override
    protected float getFadeEnd() {
        // The animated window is progress 0 to 0.4; the helpers divide by its length, so the two
        // bounds must differ.
        return 0.4f;
    }

    @Override
    protected float getFadeStart() {
        return 0;
    }

    // 四个角
    private final PointF topLeftCorner = new PointF();
    private final PointF topRightCorner = new PointF();
    private final PointF bottomRightCorner = new PointF();
    private final PointF bottomLeftCorner = new PointF();
    // 上方箭头
    private final PointF leftArrowBase = new PointF();
    private final PointF rightArrowBase = new PointF();
    private final PointF centerTop = new PointF();
    // 下方箭头
    private final PointF leftBottomArrow = new PointF();
    private final PointF rightBottomArrow = new PointF();
    private final PointF centerBottom = new PointF();
    // 线框动画的端点
    private final PointF leftLowerVertex = new PointF();
    private final PointF bottomRightVertex = new PointF();
    private final PointF rightLowerVertex = new PointF();
    private final PointF rightMidVertex = new PointF();
    private final PointF topRightVertex = new PointF();
    private final PointF topLeftVertex = new PointF();
    private final PointF bottomLeftVertex = new PointF();
    private final PointF bottomInnerVertex = new PointF();

}
