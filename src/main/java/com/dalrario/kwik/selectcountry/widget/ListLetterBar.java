/*
 * Draws the "#" and A–Z index as an evenly spaced vertical column and reports which entry the
 * finger is over. Each of the 27 entries gets an equal share of the view height, both when drawing
 * and when mapping touches, so the drawn letter and the reported letter line up.
 */
package com.dalrario.kwik.selectcountry.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalrario.util.DensityUtils;

public final class ListLetterBar extends View {

    private static final String[] letters = {
            "#", "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z"
    };

    public static final int TEXT_SIZE = DensityUtils.dpToPx(10.0F);
    public static final int TEXT_COLOR = Color.rgb(56, 111, 194);

    private OnLetterChangedListener listener;
    private Paint paint;
    /**
     * Index last reported to the listener, or -1 after the finger lifts; it stops repeat callbacks
     * while the finger stays within one entry.
     */
    private int selectedIndex = -1;

    public ListLetterBar(Context context) {
        super(context);
        initPaint();
    }

    public ListLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ListLetterBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int realCenter = getWidth() / 2;
        int itemHeight = getHeight() / letters.length;
        // Text shrinks to 70% of a slot's height when the slot is too small. For example, a height
        // of 540px gives 20px slots and at most 14px text, and the paint keeps the smaller size
        // afterwards.
        float maxSize = itemHeight * 0.7f;
        if (paint.getTextSize() >= maxSize) {
            paint.setTextSize(maxSize);
        }
        for (int i = 0; i < letters.length; i++) {
            float textLeft = realCenter - (paint.measureText(letters[i]) / 2);
            // Each letter's baseline is the bottom of its slot.
            canvas.drawText(letters[i], textLeft, (i + 1) * itemHeight, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final OnLetterChangedListener changedListener = listener;
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (changedListener != null) {
                // Null tells the listener the finger has left, which LetterSortedList uses to hide
                // its bubble.
                changedListener.onLetterChanged(null);
            }
            selectedIndex = -1;
            invalidate();
            return true;
        } else {
            float y = event.getY();
            // Maps the touch height to a slot. With a height of 540px, y = 95 gives 95 / 540 * 27
            // = 4.75, truncated to 4, which is "D". The cast truncates toward zero, so a touch
            // just above the top still gives 0.
            int toSelectedIndex = (int) (y / getHeight() * letters.length);
            if (selectedIndex != toSelectedIndex && toSelectedIndex >= 0 && toSelectedIndex < letters.length) {
                if (changedListener != null) {
                    changedListener.onLetterChanged(letters[toSelectedIndex]);
                }
                selectedIndex = toSelectedIndex;
                invalidate();
            }
        }
        // Every event is consumed so the bar keeps receiving the whole gesture.
        return true;
    }

    void setOnLetterChangedListener(final OnLetterChangedListener listener) {
        this.listener = listener;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setTextSize(TEXT_SIZE);
        paint.setColor(TEXT_COLOR);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setAntiAlias(true);
    }

    interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
