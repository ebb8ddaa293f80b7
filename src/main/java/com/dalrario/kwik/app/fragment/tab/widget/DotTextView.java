/*
 * Draws a single-line, bold, centred tab label with an optional small filled dot near its
 * top-right corner. The constructor fixes the text styling and layout, and onSizeChanged works out
 * where the dot goes. setDotColor picks the dot's colour and triggers a redraw, and onDraw paints
 * the text followed by the dot.
 */
package com.dalrario.kwik.app.fragment.tab.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrario.util.DensityUtils;

@SuppressLint("AppCompatCustomView")
public class DotTextView extends TextView {

    /**
     * Reused on every draw; only its colour changes per frame, and the FILL style set in the
     * constructor makes the circle solid.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int dotColor;
    private int centerX;
    private int centerY;
    private int radius;

    public DotTextView(Context context) {
        this(context, null);
    }

    public DotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = DensityUtils.dpToPx(8.0F);
        final float textSizeDp = 16.0F;
        final int textSize = DensityUtils.dpToPx(textSizeDp);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setPadding(padding, 0, padding, 0);
        setAllCaps(false);
        setTypeface(null, Typeface.BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // These params are for a LinearLayout parent: the label is as wide as its text and as tall
        // as the tab strip.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        paint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // dotColor starts at 0, which equals Color.TRANSPARENT, so no dot is drawn until
        // setDotColor is called with a visible colour.
        if (dotColor == Color.TRANSPARENT) {
            return;
        }
        canvas.save();
        // View.draw shifts the canvas by -scrollX before onDraw, so translating back keeps the dot
        // fixed to the view's edges even when the single-line text scrolls.
        canvas.translate(getScrollX(), 0);
        paint.setColor(dotColor);
        canvas.drawCircle(centerX, centerY, radius, paint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int padding = DensityUtils.dpToPx(8.0F);
        // The dot's centre sits on the edge of the right padding, scaled by scaleX. For example,
        // with w 100 and padding 24 at scale 1, centerX is 76.
        centerX = w - (int) (getPaddingRight() * getScaleX());
        centerY = padding;
        radius = DensityUtils.dpToPx(3.0F);
    }

    public void setDotColor(int dotColor) {
        this.dotColor = dotColor;
        invalidate();
    }
}
