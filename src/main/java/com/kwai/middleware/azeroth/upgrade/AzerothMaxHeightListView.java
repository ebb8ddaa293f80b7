/*
 * Caps a ListView's measured height at a pixel value read from the max_height_list_view layout
 * attribute. The list measures normally, then keeps its own width and the smaller of its own
 * height and the cap.
 */
package com.kwai.middleware.azeroth.upgrade;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.kwai.middleware.azeroth.R;

/**
 * Listview with max height.
 */
public class AzerothMaxHeightListView extends ListView {

    /**
     * The cap in pixels. It is 0 when the attribute is not set, which makes onMeasure report a
     * height of 0.
     */
    private int maxHeight;

    public AzerothMaxHeightListView(Context context) {
        this(context, null);
    }

    public AzerothMaxHeightListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public AzerothMaxHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AzerothMaxHeightListView);

        maxHeight = array.getDimensionPixelSize(R.styleable.AzerothMaxHeightListView_max_height_list_view, 0);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Only the reported size shrinks, after super has measured against the parent's spec. For
        // example, content measuring 900px with a 400px cap reports 400px.
        height = Math.min(height, maxHeight);

        setMeasuredDimension(width, height);
    }

}
