/*
 * Draws a text label followed by a tinted icon as the read-more marker. getSize measures the label
 * with the paint, caches the rounded-up width, and returns it plus a 3dp gap and an 18dp icon.
 * draw paints the label on the baseline and the icon after it, centered vertically. draw reuses
 * the cached width and measures again only when none has been stored.
 */
package com.dalrario.kwik.detail.pager.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.dalrario.kwik.R;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.util.DensityUtils;
import com.lsjwzh.widget.text.ReadMoreTextView;

public class TextIconReadMoreSpan extends ReadMoreTextView.ReadMoreSpan {
    private Drawable icon;
    private int iconSize;
    private int padding;
    private String text;
    /**
     * Set by getSize; zero means the label has not been measured yet.
     */
    private int textWidth;

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // Rounding up keeps a fractional width from being cut off and the icon from overlapping
        // the label; 40.3 px becomes 41.
        this.textWidth = (int) Math.ceil((double) paint.measureText(this.text, 0, this.text.length()));
        // With a 41 px label and dpToPx values of 9 and 54, the span is 41 + 9 + 54 = 104 px wide.
        return (this.textWidth + this.padding) + this.iconSize;
    }

    public TextIconReadMoreSpan(String label, int iconRes) {
        super(label);
        this.text = label;
        this.icon = DesignDrawables.tintedResource(iconRes, R.color.color_ffffff);
        this.padding = DensityUtils.dpToPx(3.0f);
        this.iconSize = DensityUtils.dpToPx(18.0f);
        Drawable drawable = this.icon;
        int size = this.iconSize;
        drawable.setBounds(0, 0, size, size);
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Covers a draw that happens before any getSize call.
        if (this.textWidth == 0) {
            this.textWidth = (int) Math.ceil((double) paint.measureText(this.text, 0, this.text.length()));
        }
        // The label is drawn at x on the baseline y with the caller's paint.
        canvas.drawText(this.text, 0, this.text.length(), x, (float) y, paint);
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        int iconTop = ((((fontMetricsInt.descent + y) + y) + fontMetricsInt.ascent) / 2) - (this.iconSize / 2);
        canvas.save();
        canvas.translate((x + ((float) this.textWidth)) + ((float) this.padding), (float) iconTop);
        paint.setColor(color);
        paint.setStyle(style);
        canvas.restore();
        iconTop = ((((fontMetricsInt.descent + y) + y) + fontMetricsInt.ascent) / 2) - (this.icon.getBounds().height() / 2);
        canvas.save();
        // The icon starts after the label and gap; with x 0, textWidth 41 and padding 9 its left
        // edge is at 50, and its top is the ascent-descent midpoint minus half its height.
        canvas.translate((x + ((float) this.textWidth)) + ((float) this.padding), (float) iconTop);
        this.icon.draw(canvas);
        canvas.restore();
    }
}
