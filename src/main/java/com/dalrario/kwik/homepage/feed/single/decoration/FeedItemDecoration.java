/*
 * Pushes the first adapter item of a RecyclerView down by the current activity's action bar height
 * plus 2 dp, while every other item keeps the offsets the base class gives.
 */
package com.dalrario.kwik.homepage.feed.single.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.Activities;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ToolbarSizes;

public class FeedItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call fills outRect first, so only top changes for position 0; a view with no
        // adapter position (-1) gets no extra space.
        super.getItemOffsets(outRect, view, parent, state);
        // Only the first item gets extra space above it
        if (parent.getChildAdapterPosition(view) == 0)
            outRect.top = ToolbarSizes.getActionBarHeight(Activities.getCurrent()) + DensityUtils.dpToPx(2.0F);
    }
}
