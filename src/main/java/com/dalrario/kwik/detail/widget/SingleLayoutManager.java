/*
 * Linear layout manager, vertical by default, that always reports vertical scrolling as
 * unavailable, so RecyclerView does not scroll it vertically on drags or flings.
 */
package com.dalrario.kwik.detail.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class SingleLayoutManager extends LinearLayoutManager {
    public SingleLayoutManager(Context context) {
        // Vertical, not reversed.
        this(context, VERTICAL, false);
    }

    public SingleLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SingleLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * This holds for every orientation, including the vertical default.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
