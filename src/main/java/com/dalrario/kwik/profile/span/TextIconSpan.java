/*
 * Draws its text on the baseline, followed by a 14dp icon over a rounded, lightly tinted square,
 * centred on the line. getSize measures and caches the text width, which draw then uses to place
 * the backdrop and icon one padding after the text.
 */
package com.dalrario.kwik.profile.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.util.DensityUtils;
import com.lsjwzh.widget.text.ReadMoreTextView;

public class TextIconSpan extends ReadMoreTextView.ReadMoreSpan {
    private Drawable icon;
    private int iconSize;
    private RectF bounds;
    private int padding;
    private int radius;
    private int textWidth;
    private String text;

    public TextIconSpan(String text, int iconResId) {
        super(text);
        this.text = text;
        this.icon = DesignDrawables.tintedResource(iconResId, R.color.color_000000_alpha_54);
        this.radius = DensityUtils.dpToPx(2.0f);
        this.padding = DensityUtils.dpToPx(2.0f);
        this.iconSize = DensityUtils.dpToPx(14.0f);
        this.bounds = new RectF(0.0F, 0.0F, (float) this.iconSize, (float) this.iconSize);
        this.icon.setBounds(0, 0, this.iconSize, this.iconSize);
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // The measured width is rounded up, so 37.2 pixels becomes 38, and the span reserves that
        // plus the icon size and padding.
        this.textWidth = (int) Math.ceil((double) paint.measureText(this.text, 0, this.text.length()));
        return (this.textWidth + this.iconSize) + this.padding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Measures here if draw runs before getSize has set the cached width.
        if (this.textWidth == 0) {
            this.textWidth = (int) Math.ceil((double) paint.measureText(this.text, 0, this.text.length()));
        }
        // Text is drawn on the baseline y with the caller's paint, before that paint is changed
        // for the backdrop.
        canvas.drawText(this.text, 0, this.text.length(), x, (float) y, paint);
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Top of the backdrop: the midpoint between ascent and descent at baseline y, minus half
        // the icon size.
        top = ((y + y) + (fontMetricsInt.descent + fontMetricsInt.ascent)) / 2 - (this.iconSize / 2);
        canvas.save();
        canvas.translate((((float) this.textWidth) + x) + ((float) this.padding), (float) top);
        paint.setColor(Activities.getAppContext().getResources().getColor(R.color.color_000000_alpha_4));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(this.bounds, (float) this.radius, (float) this.radius, paint);
        // Colour and style are put back because the paint belongs to the caller.
        paint.setColor(color);
        paint.setStyle(style);
        canvas.restore();
        // The icon uses its own bounds height, equal to iconSize from the constructor, so it lands
        // exactly on the backdrop.
        top = ((y + y) + (fontMetricsInt.descent + fontMetricsInt.ascent)) / 2 - (this.icon.getBounds().height() / 2);
        canvas.save();
        canvas.translate((((float) this.textWidth) + x) + ((float) this.padding), (float) top);
        this.icon.draw(canvas);
        canvas.restore();
    }
}
