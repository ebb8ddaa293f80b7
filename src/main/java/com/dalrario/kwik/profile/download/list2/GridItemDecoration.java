/*
 * Spaces the type-2 cells of a grid and leaves other rows unchanged. A cell's column is counted
 * from the most recent type-1 header before it, so each section starts again in the first column.
 */
package com.dalrario.kwik.profile.download.list2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    protected final int spacing;
    protected final int spanCount;

    public GridItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                  RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // NO_POSITION can come up while a view is being removed or before layout; such views get
        // no offsets.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int viewType = parent.getAdapter().getItemViewType(position);

        if (viewType != 2) {
            return;
        }

        // Example with spanCount 3 and a header at index 4: an item at index 8 becomes position 8
        // - 5 = 3, and 3 % 3 = 0, so it sits in the first column.
        int[] headerInfo = findPreviousHeader(parent, position);
        if (headerInfo[1] >= 0) {
            position -= (headerInfo[1] + 1);
        }

        // Every cell gets spacing below it; neighbours each give half the gap between columns, and
        // the outer edges get none.
        outRect.bottom = spacing;

        if (position % spanCount == 0) {
            outRect.left = 0;
        } else {
            outRect.left = spacing / 2;
        }

        if (position % spanCount == spanCount - 1) {
            outRect.right = 0;
        } else {
            outRect.right = spacing / 2;
        }
    }

    // Returns the number of headers before position and the index of the last one (-1 if none).
    private int[] findPreviousHeader(RecyclerView parent, int position) {
        int[] result = { 0, -1 };
        // Scans every earlier position on each call, so the cost grows with the cell's index.
        for (int i = 0; i < position; i++) {
            int viewType = parent.getAdapter().getItemViewType(i);
            if (viewType == 1) {
                result[0]++;
                result[1] = i;
            }
        }
        return result;
    }
}
