/*
 * Adds horizontal spacing between list items: each item gets margin on its left and none above or
 * below. The last item also gets margin on its right.
 */
package com.dalrario.kwik.pymk.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    public SpaceDecoration(int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = 0;
        outRect.bottom = 0;
        outRect.left = this.margin;
        // The last row is found by comparing its adapter position with the layout manager's item
        // count minus one.
        if (parent.getChildAdapterPosition(view) == parent.getLayoutManager().getItemCount() - 1) {
            outRect.right = this.margin;
        }
    }
}
