/*
 * Gives RecyclerView grid items insets so that every span cell shows an item of the same width,
 * with sideSpacing at the outer edges and innerSpacing between columns. getItemOffsets first has
 * initEdges fill and cache per-span left and right insets from the parent width, then reads the
 * horizontal insets from those arrays and picks the vertical ones from the item's row.
 */
package com.dalrario.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EqualWidthGridDecoration extends RecyclerView.ItemDecoration {
    private int sideSpacing;

    private int outerSpacing;

    private int innerSpacing;

    private boolean initialized;

    /**
     * Left inset per span index: with a 1000 px content width, three spans, sideSpacing 20 and
     * innerSpacing 10 it holds 20, 10, 0 while rightEdges holds 0, 10, 20, so each 333.33 cell
     * shows 313.33 and neighbours meet with a gap of 10.
     */
    private float[] leftEdges;

    private float[] rightEdges;

    public EqualWidthGridDecoration(int sideSpacing, int outerSpacing, int innerSpacing) {
        this.sideSpacing = sideSpacing;
        this.outerSpacing = outerSpacing;
        this.innerSpacing = innerSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup spanSizeLookup = manager.getSpanSizeLookup();
        int spanCount = manager.getSpanCount();
        // The edges are computed on each call until the parent has a width, then kept and reused
        // afterward.
        initEdges(parent, spanCount);
        int childPos = parent.getChildAdapterPosition(view);
        int groupIndex = spanSizeLookup.getSpanGroupIndex(childPos, spanCount);
        // Row index of the last item, so 0 means every item sits in one row, which then gets
        // outerSpacing both above and below.
        int gridCount = spanSizeLookup.getSpanGroupIndex(parent.getAdapter().getItemCount() - 1, spanCount);
        int spanIndex = spanSizeLookup.getSpanIndex(childPos, spanCount);
        int spanSize = spanSizeLookup.getSpanSize(childPos);
        outRect.left = (int) this.leftEdges[spanIndex];
        // An item spanning several columns takes its first span's left inset and its last span's
        // right inset.
        outRect.right = (int) this.rightEdges[spanIndex + spanSize - 1];
        if (gridCount == 0) {
            outRect.bottom = outRect.top = this.outerSpacing;
        } else if (groupIndex == 0) {
            outRect.top = this.outerSpacing;
            outRect.bottom = this.innerSpacing;
        } else if (groupIndex < gridCount) {
            outRect.top = 0;
            outRect.bottom = this.innerSpacing;
        } else {
            outRect.top = 0;
            outRect.bottom = this.outerSpacing;
        }
    }

    // Precomputes the left and right offset of every span once, so all items end up equally wide
    private void initEdges(RecyclerView parent, int spanCount) {
        if (!this.initialized) {
            this.leftEdges = null;
            this.rightEdges = null;
            int contentWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            float space = contentWidth * 1.0F / spanCount;
            // Visible item width: the content width minus two side margins and spanCount - 1 gaps,
            // shared equally among the spans.
            float itemWidth = (contentWidth - this.sideSpacing * 2 - this.innerSpacing * (spanCount - 1)) * 1.0F / spanCount;
            float startEdge;
            int i;
            if (this.leftEdges == null) {
                this.leftEdges = new float[spanCount];
                startEdge = this.sideSpacing;
                for (i = 0; i < spanCount; i++) {
                    // startEdge is where span i's item should begin; subtracting where its cell
                    // begins leaves the left inset.
                    this.leftEdges[i] = startEdge - (i * space);
                    startEdge += this.innerSpacing + itemWidth;
                }
            }
            if (this.rightEdges == null) {
                this.rightEdges = new float[spanCount];
                startEdge = this.sideSpacing;
                for (i = spanCount - 1; i >= 0; i--) {
                    this.rightEdges[i] = startEdge - ((spanCount - i - 1) * space);
                    startEdge += this.innerSpacing + itemWidth;
                }
            }
            this.initialized = parent.getWidth() > 0;
        }
    }
}
