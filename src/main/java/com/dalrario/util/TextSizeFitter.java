/*
 * Finds a text size that fits either a single-line width or a wrapped height, starting from
 * maxTextSize or the paint's own size and stepping down by 1 until it fits or reaches minTextSize.
 * The setters return this for chaining and store the settings that both fit methods read. The
 * caller's paint is left untouched.
 */
package com.dalrario.util;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextSizeFitter {
    /**
     * Any value of zero or below means the paint's current size is used as the starting size.
     */
    private float maxTextSize = -1.0f;
    private float minTextSize = 10.0f;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;

    public TextSizeFitter setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
        return this;
    }

    public TextSizeFitter setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        return this;
    }

    public TextSizeFitter setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    public TextSizeFitter setLineSpacingExtra(float lineSpacingExtra) {
        this.lineSpacingExtra = lineSpacingExtra;
        return this;
    }

    public float fitTextSize(TextPaint paint, int width, CharSequence text) {
        // A width of zero or less skips measuring and returns the paint's current size.
        if (width <= 0) return paint.getTextSize();

        // Measurement changes the text size, so a copy is used to keep the caller's paint
        // unchanged.
        TextPaint textPaint = new TextPaint(paint);
        float size = maxTextSize > 0 ? maxTextSize : textPaint.getTextSize();

        float textWidth = measureWidth(text, textPaint, size);
        // If the starting size is already at or below minTextSize, no step is taken and that size
        // is returned even if the text is too wide.
        while (textWidth > width && size > minTextSize) {
            // Starting at 14 with a minimum of 10.5, sizes tried are 13, 12, 11, then 10.5, where
            // the loop stops.
            size = Math.max(size - 1, minTextSize);
            textWidth = measureWidth(text, textPaint, size);
        }
        return size;
    }

    private float measureWidth(CharSequence text, TextPaint textPaint, float size) {
        textPaint.setTextSize(size);
        // Gives the unwrapped width of the whole text, so this path fits the text to one line.
        return Layout.getDesiredWidth(text, textPaint);
    }

    public float fitTextSizeToLines(TextPaint paint, int width, int maxHeight, CharSequence text) {
        if (width <= 0) return paint.getTextSize();

        TextPaint textPaint = new TextPaint(paint);
        float size = maxTextSize > 0 ? maxTextSize : textPaint.getTextSize();

        int textHeight = measureHeight(text, textPaint, width, size);
        while (textHeight > maxHeight && size > minTextSize) {
            // The loop stops at minTextSize even if the wrapped text is still taller than
            // maxHeight.
            size = Math.max(size - 1, minTextSize);
            textHeight = measureHeight(text, textPaint, width, size);
        }
        return size;
    }

    private int measureHeight(CharSequence text, TextPaint textPaint, int width, float size) {
        textPaint.setTextSize(size);
        // Wraps the text to width using the configured line spacing; the final true includes font
        // padding in the reported height.
        StaticLayout layout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
        return layout.getHeight();
    }
}
