/*
 * A text span that draws no text, only a 14dp icon over a rounded, lightly tinted square,
 * vertically centred on the line. getSize reserves the icon width plus one left padding, and draw
 * places both shapes at that padding from x.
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

public class IconSpan extends ReadMoreTextView.ReadMoreSpan {
    private Drawable icon;
    private int iconSize;
    private RectF bounds;
    private int padding;
    private int radius;

    public IconSpan(int iconResId) {
        super("");
        this.icon = DesignDrawables.tintedResource(iconResId, R.color.color_000000_alpha_54);
        this.radius = DensityUtils.dpToPx(2.0f);
        this.padding = DensityUtils.dpToPx(2.0f);
        this.iconSize = DensityUtils.dpToPx(14.0f);
        this.bounds = new RectF(0.0F, 0.0F, (float) this.iconSize, (float) this.iconSize);
        // Bounds are fixed once here, so draw only has to translate the canvas before drawing.
        this.icon.setBounds(0, 0, this.iconSize, this.iconSize);
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // The font metrics are left unchanged, so the span does not alter line height; with a 42px
        // icon and 6px padding it reserves 48px.
        return this.iconSize + this.padding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Sets the vertical centre of the text: at baseline y, (2y + descent + ascent) / 2 is
        // the midpoint between ascent and descent, since ascent is negative.
        top = ((y + y) + (fontMetricsInt.descent + fontMetricsInt.ascent)) / 2;
        int halfSize = this.iconSize / 2;
        canvas.save();
        // With a baseline of 100, ascent -30 and descent 8, the centre is (200 - 22) / 2 = 89, and
        // a 42px icon gives a top of 89 - 21 = 68.
        canvas.translate(((float) this.padding) + x, (float) (top - halfSize));
        paint.setColor(Activities.getAppContext().getResources().getColor(R.color.color_000000_alpha_4));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(this.bounds, (float) this.radius, (float) this.radius, paint);
        // The caller's paint is borrowed for the backdrop, so its colour and style are restored
        // before any following text is drawn with it.
        paint.setColor(color);
        paint.setStyle(style);
        canvas.restore();
        // Same centre, offset by the icon's own bounds height, which the constructor set to
        // iconSize, so the icon and backdrop line up.
        top = ((y + y) + (fontMetricsInt.descent + fontMetricsInt.ascent)) / 2 - (this.icon.getBounds().height() / 2);
        canvas.save();
        canvas.translate(((float) this.padding) + x, (float) top);
        this.icon.draw(canvas);
        canvas.restore();
    }
}
