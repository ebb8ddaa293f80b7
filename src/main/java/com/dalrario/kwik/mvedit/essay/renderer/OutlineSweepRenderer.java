/*
 * Draws SlideUpRenderer's text, then a rectangular outline around the whole view in the text
 * colour at full opacity. Over progress 0 to 0.3 the left and right edges retract while the top
 * and bottom edges, and then the sides, are swept in from the corners. At any other progress the
 * full rectangle is drawn. setSize fills the corner points and lengths that every frame reads.
 */
package com.dalrario.kwik.mvedit.essay.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.dalrario.kwik.mvedit.essay.Essay;
import com.dalrario.util.DensityUtils;

/**
 * 在上一层渲染器之上画线框，线框清扫式出现后保持显示
 */
public class OutlineSweepRenderer extends SlideUpRenderer {
    private final Paint outlinePaint;

    private int strokeWidth;
    private int height, extent;

    public OutlineSweepRenderer() {
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void setView(Essay essay) {
        super.setView(essay);
        // A stroke is centred on its line, so half of this width falls outside points placed on
        // the view edges.
        this.strokeWidth = DensityUtils.dpToPx(10);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(this.strokeWidth);
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);

        topLeft.x = 0;
        topLeft.y = 0;

        topRight.x = width;
        topRight.y = 0;

        bottomRight.x = width;
        bottomRight.y = height;

        bottomLeft.x = 0;
        bottomLeft.y = height;

        this.height = height;
        // extent is the distance the sweep travels: across the width, then down the height.
        this.extent = height + width;
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw restores its text clip before returning, so the outline is not clipped to the
        // text.
        super.draw(canvas);
        // Copying the colour also copies its alpha, which both draw methods then force to 255.
        outlinePaint.setColor(getPaint().getColor());

        if (getProgress() >= 0 && getProgress() <= 0.3f) {
            drawInterpolated(canvas);
        }
        else {
            drawFullOutline(canvas);
        }
    }

    private void drawInterpolated(Canvas canvas) {
        outlinePaint.setAlpha(255);

        float interpolationA = Math.min((getProgress() - 0) / 0.3F, 1);
        // lengthA grows to extent by 0.3, and lengthB shrinks from the full height to 0 by 0.15;
        // for a 200x100 view at 0.15, lengthA is 150 and lengthB is 0.
        float interpolationB = Math.max((0.3f / 2 - getProgress()) / (0.3f / 2), 0);

        float lengthA = interpolationA * extent;
        float lengthB = interpolationB * this.height;

        sweepTopLeft.x = bottomRight.x;
        // The right edge retracts downward toward the bottom-right corner as lengthB falls.
        sweepTopLeft.y = this.height - lengthB;
        drawSegment(canvas, sweepTopLeft, bottomRight);

        sweepBottomRight.x = Math.max(getViewWidth() - lengthA, 0);
        sweepBottomRight.y = bottomRight.y;
        drawSegment(canvas, bottomRight, sweepBottomRight);

        sweepBottom.x = bottomLeft.x;
        // This left segment only starts rising once lengthA passes the width; at 0.3, lengthA
        // minus the width equals the height and the edge is full.
        sweepBottom.y = getViewHeight() - Math.max(lengthA - getViewWidth(), 0);
        drawSegment(canvas, bottomLeft, sweepBottom);

        sweepLeft.x = topLeft.x;
        // This second left segment retracts upward toward the top-left corner.
        sweepLeft.y = lengthB;
        drawSegment(canvas, sweepLeft, topLeft);

        this.sweepTopRight.x = Math.min(lengthA, getViewWidth());
        this.sweepTopRight.y = topLeft.y;
        drawSegment(canvas, topLeft, sweepTopRight);

        this.sweepRight.x = topRight.x;
        this.sweepRight.y = Math.max(lengthA - getViewWidth(), 0);

        drawSegment(canvas, topRight, this.sweepRight);
    }

    private void drawFullOutline(Canvas canvas) {
        outlinePaint.setAlpha(255);
        drawSegment(canvas, topLeft, topRight);
        drawSegment(canvas, topRight, bottomRight);
        drawSegment(canvas, bottomRight, bottomLeft);
        drawSegment(canvas, bottomLeft, topLeft);
    }

    private void drawSegment(Canvas canvas, PointF p1, PointF p2) {
        canvas.drawLine(p1.x, p1.y, p2.x, p2.y, outlinePaint);
    }

    private final PointF sweepLeft = new PointF();
    private final PointF sweepBottom = new PointF();
    private final PointF sweepRight = new PointF();
    private final PointF sweepTopLeft = new PointF();
    private final PointF sweepTopRight = new PointF();
    private final PointF sweepSpare = new PointF();
    private final PointF sweepBottomLeft = new PointF();
    private final PointF sweepBottomRight = new PointF();

    private final PointF topLeft = new PointF();
    private final PointF topRight = new PointF();
    private final PointF bottomRight = new PointF();
    private final PointF bottomLeft = new PointF();
}
