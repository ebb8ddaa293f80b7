package com.dalrario.kwik.homepage.feed.single.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.Activities;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ToolbarSizes;

/**
 * Pushes the first item down by the action bar height plus 2 dp.
 */
public class FeedItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect paramRect, View paramView, RecyclerView paramRecyclerView, RecyclerView.State paramState) {
        // Default offsets come from the super call; only top is replaced afterwards.
        super.getItemOffsets(paramRect, paramView, paramRecyclerView, paramState);
        // Only the first item gets extra space above it
        if (paramRecyclerView.getChildAdapterPosition(paramView) == 0)
            paramRect.top = ToolbarSizes.getActionBarHeight(Activities.getCurrent()) + DensityUtils.dpToPx(2.0F);
    }
}
