/*
 * Draws a thumb as a rounded rectangle of one color with a row of equal-sized lines centered on
 * it. Colors, the four corner radii, line size, gap and count come from RangeThumbView styled
 * attributes, each defaulting to 0. onSizeChanged sizes the background and computes where the line
 * row starts; onDraw paints the background and then steps across the row.
 */
package com.dalrario.kwik.sticker.time.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.dalrario.kwik.sticker.R;

/**
 * Range thumb view
 */
public class RangeThumbView extends View {
    private GradientDrawable bgDrawable;
    private GradientDrawable lineDrawable;
    private int lineGap;
    private int lineCount;
    private int startX;
    private int startY;

    public RangeThumbView(Context context) {
        this(context, null);
    }

    public RangeThumbView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeThumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RangeThumbView);
        int bgColor = array.getColor(R.styleable.RangeThumbView_bgColor, 0);
        int bgLeftTopRadius = array.getDimensionPixelOffset(R.styleable.RangeThumbView_bgLeftTopRadius, 0);
        int bgRightTopRadius = array.getDimensionPixelOffset(R.styleable.RangeThumbView_bgRightTopRadius, 0);
        int bgRightBottomRadius = array.getDimensionPixelOffset(R.styleable.RangeThumbView_bgRightBottomRadius, 0);
        int bgLeftBottomRadius = array.getDimensionPixelOffset(R.styleable.RangeThumbView_bgLeftBottomRadius, 0);
        int lineColor = array.getColor(R.styleable.RangeThumbView_lineColor, 0);
        int lineWidth = array.getDimensionPixelOffset(R.styleable.RangeThumbView_lineWidth, 0);
        int lineHeight = array.getDimensionPixelOffset(R.styleable.RangeThumbView_lineHeight, 0);
        lineGap = array.getDimensionPixelOffset(R.styleable.RangeThumbView_lineGap, 0);
        lineCount = array.getInt(R.styleable.RangeThumbView_lineCount, 0);
        array.recycle();

        bgDrawable = new GradientDrawable();
        bgDrawable.setShape(GradientDrawable.RECTANGLE);
        bgDrawable.setColor(bgColor);
        // Radii are given as x,y pairs clockwise from top-left, so each corner gets a circular
        // radius.
        bgDrawable.setCornerRadii(new float[]{bgLeftTopRadius, bgLeftTopRadius, bgRightTopRadius, bgRightTopRadius,
                bgRightBottomRadius, bgRightBottomRadius, bgLeftBottomRadius, bgLeftBottomRadius});

        lineDrawable = new GradientDrawable();
        lineDrawable.setShape(GradientDrawable.RECTANGLE);
        lineDrawable.setColor(lineColor);
        lineDrawable.setSize(lineWidth, lineHeight);
        // Bounds stay at the origin; onDraw places each line by translating the canvas instead of
        // moving bounds.
        lineDrawable.setBounds(0, 0, lineWidth, lineHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bgDrawable.setBounds(0, 0, w, h);
        // Centers the row, whose width is count times line width plus (count - 1) gaps; e.g. w 40,
        // three 2 px lines with 4 px gaps gives (40 - 6 - 8) / 2 = 13.
        startX = (w - lineDrawable.getIntrinsicWidth() * lineCount - lineGap * (lineCount - 1)) / 2;
        startY = (h - lineDrawable.getIntrinsicHeight()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bgDrawable.draw(canvas);
        // Save and restore keep the translations from carrying over to later drawing on this
        // canvas.
        canvas.save();
        canvas.translate(startX, startY);
        for (int i = 0; i < lineCount; ++i) {
            lineDrawable.draw(canvas);
            // Advances by one line width plus the gap, so the next line is drawn just after it.
            canvas.translate(lineDrawable.getIntrinsicWidth() + lineGap, 0);
        }
        canvas.restore();
    }
}
