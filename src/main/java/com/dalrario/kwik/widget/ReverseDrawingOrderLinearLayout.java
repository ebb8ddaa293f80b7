package com.dalrario.kwik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Draws children in reverse order, so the first child in the layout is painted last and on top of
 * later siblings.
 */
public class ReverseDrawingOrderLinearLayout extends LinearLayout {
    public ReverseDrawingOrderLinearLayout(Context context) {
        this(context, null);
    }

    public ReverseDrawingOrderLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReverseDrawingOrderLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Maps drawing step i to child count-1-i; for example, with 3 children, step 0 draws child
        // 2.
        return (childCount - 1) - i;
    }
}
