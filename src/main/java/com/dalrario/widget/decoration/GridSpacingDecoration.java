/*
 * Gives grid items equal spacing at both outer edges and between columns, and spacing above every
 * row after the first. The column comes from the adapter position modulo the span count, so each
 * item is taken to fill one span.
 */
package com.dalrario.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int childPos = parent.getChildAdapterPosition(view);
        // Total horizontal inset per item: spacing 12 with three spans gives 16, split as 12/4,
        // 8/8 and 4/12, so every gap sums to 12.
        int spacingPerItem = (this.spacing * (spanCount + 1) / spanCount);
        int column = childPos % spanCount;
        outRect.left = this.spacing * (column + 1) - spacingPerItem * column;
        outRect.right = spacingPerItem - outRect.left;
        if (childPos >= spanCount)
            outRect.top = this.spacing;
    }
}
