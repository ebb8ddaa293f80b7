/*
 * Spaces a RecyclerView laid out in two columns by adapter position parity. Each item gets 12dp
 * above it. Outer edges get 18dp, while the gap between columns totals 12dp.
 */
package com.dalrario.kwik.homepage.language.wiget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.util.DensityUtils;

public class LanguageItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private static final int verticalSpacing = DensityUtils.dpToPx(12.0F);
    private static final int horizontalSpacing = DensityUtils.dpToPx(18.0F);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Even positions take 18dp outside and 6dp toward the middle; odd positions mirror that. A
        // removed view's NO_POSITION (-1) gives -1 % 2 == -1, so it falls into the odd branch.
        if (position % 2 == 0) {
            outRect.left = horizontalSpacing;
            outRect.right = verticalSpacing / 2;
        } else {
            outRect.left = verticalSpacing / 2;
            outRect.right = horizontalSpacing;
        }

        outRect.top = verticalSpacing;
        outRect.bottom = 0;
    }
}
