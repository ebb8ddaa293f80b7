/*
 * Gives RecyclerView items vertical spacing: the item at layout position 0 gets a 20dp top gap,
 * and every item gets a 16dp bottom gap; both sizes are converted to pixels once, when the class
 * loads.
 */
package com.dalrario.kwik.message.detail.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.util.DensityUtils;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public static final int topSpacing = DensityUtils.dpToPx(20f);
    public static final int bottomSpacing = DensityUtils.dpToPx(16f);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A view without a layout position yields RecyclerView.NO_POSITION (-1), so it falls into
        // the else branch and gets no top gap.
        int pos = parent.getChildLayoutPosition(view);
        if (pos == 0) {
            outRect.top = topSpacing;
        } else {
            outRect.top = 0;
        }
        outRect.bottom = bottomSpacing;
    }
}
