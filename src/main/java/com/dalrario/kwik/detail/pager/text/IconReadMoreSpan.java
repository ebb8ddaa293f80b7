/*
 * Draws a tinted icon instead of text as the read-more marker of a ReadMoreTextView. The
 * constructor passes an empty label, sizes the icon as an 18dp square and sets a 2dp left gap.
 * getSize reserves the gap plus the icon width, and draw centers the icon vertically on the text
 * line.
 */
package com.dalrario.kwik.detail.pager.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.dalrario.kwik.R;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.util.DensityUtils;
import com.lsjwzh.widget.text.ReadMoreTextView;

public class IconReadMoreSpan extends ReadMoreTextView.ReadMoreSpan {
    private Drawable icon;
    private int iconSize;
    private int padding;

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // The width ignores the text and paint; if dpToPx returns 6 and 54, the span is 60 px
        // wide.
        return this.padding + this.iconSize;
    }

    public IconReadMoreSpan(int iconRes) {
        super("");
        this.icon = DesignDrawables.tintedResource(iconRes, R.color.color_ffffff);
        this.padding = DensityUtils.dpToPx(2.0f);
        this.iconSize = DensityUtils.dpToPx(18.0f);
        Drawable drawable = this.icon;
        int size = this.iconSize;
        // A Drawable draws nothing until its bounds are set, so the square bounds are fixed here
        // once.
        drawable.setBounds(0, 0, size, size);
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        int iconTop = ((((fontMetricsInt.descent + y) + y) + fontMetricsInt.ascent) / 2) - (this.iconSize / 2);
        canvas.save();
        canvas.translate(((float) this.padding) + x, (float) iconTop);
        paint.setColor(color);
        paint.setStyle(style);
        canvas.restore();
        // Centers the icon on the midpoint of ascent and descent; with baseline y 100, ascent -40,
        // descent 10 and height 54: (10+100+100-40)/2 = 85, minus 27 gives 58, so the icon spans
        // 58 to 112.
        iconTop = ((((fontMetricsInt.descent + y) + y) + fontMetricsInt.ascent) / 2) - (this.icon.getBounds().height() / 2);
        canvas.save();
        // Moves the origin to where the icon's top-left bounds corner should sit; save and restore
        // keep the canvas transform unchanged for later drawing.
        canvas.translate(x + ((float) this.padding), (float) iconTop);
        this.icon.draw(canvas);
        canvas.restore();
    }
}
