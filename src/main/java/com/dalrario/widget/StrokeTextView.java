/*
 * Draws outlined text by rendering the TextView twice per frame. The first pass uses a
 * fill-and-stroke paint in the outline color; the second uses a plain fill in the normal text
 * color on top, so only the outer part of the stroke shows around each glyph. The color for each
 * pass is written into TextView's current-color field by reflection, not through setTextColor,
 * which would replace the color state list. The setters only store values, so changes appear on
 * the next redraw.
 */
package com.dalrario.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.dalrario.util.DensityUtils;
import com.dalrario.util.ReflectionUtils;
import com.dalrario.utility.R;

public class StrokeTextView extends SizeAdjustableTextView {
    private int strokeColor;
    private int strokeWidth;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        strokeColor = typedArray.getColor(R.styleable.StrokeTextView_strokeTextColor, Color.BLACK);
        // Defaults are a black outline 1dp wide.
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.StrokeTextView_strokeWidth, DensityUtils.dpToPx(1.0F));
        typedArray.recycle();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Round joins keep sharp glyph corners from spiking out of a thick stroke.
        paint.setStrokeJoin(Paint.Join.ROUND);
        setCurrentTextColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.FILL);
        ColorStateList textColor = getTextColors();
        // The fill color is taken from the view's ColorStateList for the current drawable state,
        // or 0 if no state matches, replacing the outline color left by the first pass.
        int currentColor = textColor.getColorForState(getDrawableState(), 0);
        setCurrentTextColor(currentColor);
        super.onDraw(canvas);
    }

    // TextView has no public setter for the current text color, so the field is written via reflection
    private void setCurrentTextColor(int color) {
        ReflectionUtils.setField(StrokeTextView.this, "mCurTextColor", Integer.valueOf(color));
    }
}
