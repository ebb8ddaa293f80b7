/*
 * Draws a horizontal recording progress bar: a rounded track, a fill proportional to progress over
 * max, an optional highlight on the newest segment, and thin marks at segment boundaries.
 * Boundaries are kept on a stack in progress units, so the last one pushed is on top. Each setter
 * stores its value and invalidates. onSizeChanged computes the track geometry from the size and
 * padding, and onDraw maps each value to pixels as trackWidth × value / max, so max must be set
 * before values mean anything.
 */
package com.dalrario.kwik.record.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.IntProperty;
import android.util.Log;
import android.util.Property;
import android.view.View;

import com.dalrario.kwik.record.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;

import java.util.Stack;

public final class RecordProgressView extends View {
    /**
     * Lets an ObjectAnimator drive the bar in progress units; each frame is logged and passed to
     * setProgress(int), which redraws.
     */
    public static final Property<RecordProgressView, Integer> PROGRESS =
        new IntProperty<RecordProgressView>("progress") {
            @Override
            public void setValue(RecordProgressView v, int val) {
                Log.i("RecordProgressView", "progress = " + val);
                v.setProgress(val);
            }

            @Override
            public Integer get(RecordProgressView recordProgressView) {
                return recordProgressView.getProgress();
            }
        };

    private int trackColor;

    private int progressColor;

    private int highlightColor;

    private int segmentColor;

    private int progress;

    private int max;

    private int trackLeft;

    private int trackTop;

    private int trackRight;

    private int trackBottom;

    private int trackWidth;

    private int trackHeight;

    private int segmentWidth;

    private int cornerRadius;

    /**
     * Boundaries in progress units; a Stack iterates from the bottom (oldest) to the top (newest),
     * and onDraw relies on that order to find the boundary before the last.
     */
    private final Stack<Integer> segments = new Stack<>();

    private boolean highlightLast;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF rect = new RectF();

    public RecordProgressView(Context context) {
        this(context, null);
    }

    public RecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    private void initColors() {
        paint.setStyle(Paint.Style.FILL);
        trackColor = ResourceUtils.getColor(R.color.color_ffffff_alpha_24);
        highlightColor = ResourceUtils.getColor(R.color.color_e52556);
        segmentColor = ResourceUtils.getColor(R.color.color_ffffff);
        progressColor = ResourceUtils.getColor(R.color.color_ff8000);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * 0-1
     */
    public void setProgress(float progress) {
        // Takes a fraction of max and truncates it, e.g. 0.5 with max 15000 gives 7500; while max
        // is still 0 the result is always 0.
        setProgress((int)(progress * max));
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setSegments(int[] segments) {
        // Null or empty input keeps the existing boundaries; otherwise they are replaced, pushed
        // in array order so the last entry becomes the top.
        if (CollectionUtils.isEmpty(segments)) {
            return;
        }
        this.segments.clear();
        for (int seg : segments) {
            this.segments.push(seg);
        }
        invalidate();
    }

    public void addSegment() {
        if (progress <= 0) {
            return;
        }
        // Only progress beyond the top boundary is pushed, so repeated calls at the same progress
        // add nothing, and boundaries added this way stay strictly increasing.
        if (segments.isEmpty() || progress > segments.peek()) {
            segments.push(progress);
        }
        invalidate();
    }

    public int getLastSegment() {
        return segments.isEmpty() ? 0 : segments.peek();
    }

    public int popSegment() {
        return segments.isEmpty() ? 0 : segments.pop();
    }

    public void showHighlight() {
        highlightLast = true;
        invalidate();
    }

    public void hideHighlight() {
        highlightLast = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        trackLeft = getPaddingLeft();
        trackRight = getMeasuredWidth() - getPaddingRight();
        trackTop = getPaddingTop();
        trackBottom = getMeasuredHeight() - getPaddingBottom();
        trackWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        trackHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // Half the track height rounded up, e.g. a 5 px track gives 3; as the corner radius, this
        // fully rounds the ends.
        segmentWidth = (int) Math.ceil(trackHeight / 2f);
        cornerRadius = (int) Math.ceil(trackHeight / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw background
        rect.set(trackLeft, trackTop, trackRight, trackBottom);
        paint.setColor(trackColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        // draw progress
        int progressRight = trackLeft + Math.min((int) (trackWidth * ((float) progress / max)), trackWidth);
        rect.set(trackLeft, trackTop, progressRight, trackBottom);
        paint.setColor(progressColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        // draw highlight
        if (highlightLast) {
            // Spans from the boundary below the top (or the bar start when only one exists) to the
            // top boundary, i.e. the newest segment.
            if (!segments.isEmpty()) {
                int startSegment;
                if (segments.size() > 1) {
                    startSegment = segments.get(segments.size() - 2);
                } else {
                    startSegment = 0;
                }
                int endSegment = segments.peek();
                int l = trackLeft + (int) (trackWidth * ((float) startSegment / max));
                int r = trackLeft + (int) (trackWidth * ((float) endSegment / max));
                rect.set(l, trackTop, r, trackBottom);
                paint.setColor(highlightColor);
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            }

        }
        // draw segments ignore the last progress
        for (Integer segment : segments) {
            // The boundary that equals the current progress sits at the end of the fill, so it
            // gets no mark.
            if (segment == getProgress()) {
                continue;
            }
            int sl = trackLeft + (int) (trackWidth * ((float) segment) / max);
            int l = sl - segmentWidth / 2;
            int r = l + segmentWidth / 2;
            if (r > trackRight) {
                continue;
            }

            rect.set(l, trackTop, r, trackBottom);
            paint.setColor(segmentColor);
            canvas.drawRect(rect, paint);
        }
    }
}
