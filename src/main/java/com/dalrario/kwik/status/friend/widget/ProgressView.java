/*
 * Draws a horizontal bar as two round-capped lines as thick as the view. The first is a
 * full-length background line, and the second is a foreground line whose length is the progress
 * fraction of the same track; setProgress stores the value and requests a redraw.
 */
package com.dalrario.kwik.status.friend.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dalrario.kwik.status.R;

/**
 * 圆头进度条: 背景线 + 按进度绘制的前景线
 */
public class ProgressView extends View {
    private int foregroundColor;
    private int backgroundColor;

    private float progress;
    private Paint paint;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);

        // Colors come from the ProgressView styled attributes, and are black and white when unset.
        foregroundColor = a.getColor(R.styleable.ProgressView_foreground_progress_color, Color.BLACK);
        backgroundColor = a.getColor(R.styleable.ProgressView_background_progress_color, Color.WHITE);

        a.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        float h2 = height / 2.0f;
        // Both ends are inset by half the height so the round caps stay inside the view; width 200
        // and height 10 give a track from x=5 to x=195, and progress 0.5 ends the foreground at
        // 100.
        float length = getWidth() - height;

        paint.setStrokeWidth(height);

        paint.setColor(backgroundColor);
        canvas.drawLine(h2, h2, h2 + length, h2, paint);

        paint.setColor(foregroundColor);
        canvas.drawLine(h2, h2, h2 + length * progress, h2, paint);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
