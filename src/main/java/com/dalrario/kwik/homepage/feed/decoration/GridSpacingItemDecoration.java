/*
 * Spaces items in a staggered grid. Each item gets half the gap on each side and a top spacing.
 * First-row items instead get the toolbar height on top, and last-row items get the toolbar's
 * minimum height below. Rows are found by pairing adapter positions, as in a two-column grid.
 */
package com.dalrario.kwik.homepage.feed.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dalrario.kwik.app.Activities;
import com.dalrario.util.ToolbarSizes;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int topSpacing;
    private int gap;
    private boolean firstItemFullSpan = false;

    public GridSpacingItemDecoration(int topSpacing, int gap) {
        this.topSpacing = topSpacing;
        this.gap = gap;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int totalSpanCount = parent.getAdapter().getItemCount();
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

        // gap should be even
        if (gap % 2 == 1) {
            // Rounding an odd gap up keeps the two halves equal, so 5 becomes 6 with 3 on each
            // side. The field itself changes, so later calls see the even value.
            gap++;
        }

        outRect.top = topSpacing;
        outRect.bottom = 0;
        outRect.left = gap / 2;
        outRect.right = gap / 2;

        boolean isFirstRow = childAdapterPosition < 2;
        boolean isLastRow = false;

        // Whether item 0 spans the full width is kept in a field, so that when item 1 is measured
        // it is not counted as first row.
        if (childAdapterPosition == 0) {
            firstItemFullSpan = layoutParams.isFullSpan();
        }

        if (firstItemFullSpan && childAdapterPosition == 1) {
            isFirstRow = false;
        }

        // With 7 items, (7 - 1) / 2 = 3, so only position 6 is in the last row. With 8 items,
        // positions 6 and 7 both are.
        if ((totalSpanCount - 1) / 2 == childAdapterPosition / 2) {
            isLastRow = true;
        }

        // The first row takes precedence: with 2 items, position 1 counts as both first and last
        // row, so it gets the toolbar top and a bottom of 0.
        if (isFirstRow) {
            outRect.top = ToolbarSizes.getToolbarHeight(Activities.getContext());
        } else if (isLastRow) {
            outRect.bottom = ToolbarSizes.getMinHeight();
        }
    }
}
