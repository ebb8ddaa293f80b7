/*
 * Shifts each grid item right so that items with a fixed layout width spread across the row with
 * equal gaps, the first column at the left edge and the last ending at the right. Items with
 * wrap_content width, views without layout params and single-span grids get no offset.
 */
package com.dalrario.widget.decoration;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemWidthDecoration extends RecyclerView.ItemDecoration {
    private GridLayoutManager layoutManager;

    public GridItemWidthDecoration(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float width;
        int spanCount = this.layoutManager.getSpanCount();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (spanCount <= 1 || lp == null || lp.width == -2) {
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }
        int gridWidth = parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        float space = gridWidth / spanCount;
        // -1 is match_parent, so the item fills its cell and the gap below works out to zero.
        if (lp.width == -1 || lp.width == -1) {
            width = space;
        } else {
            width = lp.width;
        }
        // Spreads the width left over by the items evenly into the gaps between columns
        float gap = (gridWidth - spanCount * width) * 1.0F / (spanCount - 1);
        // With gridWidth 900, three spans and width 250, space is 300 and gap is 75, so the
        // columns move right by 0, 25 and 50.
        int left = (int) ((width + gap - space) * (parent.getChildAdapterPosition(view) % spanCount));
        outRect.set(left, 0, 0, 0);
    }
}
