/*
 * Adds spacing along a list's scroll axis: edgeSpacing before the first item and after the last,
 * and spacing between neighbours, split between the two items that share it. Per-view-type
 * OffsetProviders can replace the spacing for matching items.
 */
package com.dalrario.widget.decoration;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;

    private final int spacing;

    private final int edgeSpacing;

    private final SparseArray<OffsetProvider> offsetProviders = new SparseArray<>();

    public SpaceItemDecoration(int spacing, int edgeSpacing) {
        // Defaults to orientation 1; any value other than 0 uses top and bottom insets.
        this(1, spacing, edgeSpacing);
    }

    public SpaceItemDecoration(int orientation, int spacing, int edgeSpacing) {
        this.orientation = orientation;
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (this.orientation == 0) {
            // The start side gets the floored half and the end side the half plus any odd pixel,
            // so spacing 9 gives 5 after one item and 4 before the next.
            outRect.left = getStartOffset(parent, position, false);
            outRect.right = getEndOffset(parent, position, true);
        } else {
            outRect.top = getStartOffset(parent, position, false);
            outRect.bottom = getEndOffset(parent, position, true);
        }
    }

    private int getStartOffset(RecyclerView parent, int position, boolean remainder) {
        // With a single item, both this check and the end check hit the edge case, giving
        // edgeSpacing on both sides.
        int offset = isFirstPosition(position) ? this.edgeSpacing : this.spacing;
        if (this.offsetProviders.size() > 0) {
            int itemType = parent.getAdapter().getItemViewType(position);
            // Provider values replace the default and are still halved unless the item is first or
            // last.
            OffsetProvider provider = this.offsetProviders.get(itemType);
            if (provider != null)
                offset = provider.getStartOffset(parent, position);
        }
        if (!isFirstPosition(position)) {
            // Inner spacing is shared by two neighbours; the odd pixel may go to this side
            int half = offset / 2;
            offset = (remainder ? offset % 2 : 0) + half;
        }
        return offset;
    }

    private int getEndOffset(RecyclerView parent, int position, boolean remainder) {
        int offset = isLastPosition(position, parent) ? this.edgeSpacing : this.spacing;
        if (this.offsetProviders.size() > 0) {
            int itemType = parent.getAdapter().getItemViewType(position);
            OffsetProvider provider = this.offsetProviders.get(itemType);
            if (provider != null)
                offset = provider.getEndOffset(parent, position);
        }
        if (!isLastPosition(position, parent)) {
            int half = offset / 2;
            offset = (remainder ? offset % 2 : 0) + half;
        }
        return offset;
    }

    private boolean isLastPosition(int position, RecyclerView parent) {
        return (position == parent.getAdapter().getItemCount() - 1);
    }

    public void setOffsetProvider(int itemType, OffsetProvider provider) {
        // A later call for the same view type replaces the earlier provider.
        this.offsetProviders.put(itemType, provider);
    }

    private boolean isFirstPosition(int position) {
        return (position == 0);
    }

    /**
     * Supplies a full gap per side for one view type; the decoration halves it between neighbours.
     */
    public static interface OffsetProvider {
        int getStartOffset(RecyclerView parent, int position);

        int getEndOffset(RecyclerView parent, int position);
    }
}
