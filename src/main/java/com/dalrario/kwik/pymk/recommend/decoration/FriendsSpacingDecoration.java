/*
 * Adds spacing at the ends of the recommended friends list in mode 1 only. The first row is pushed
 * down by the toolbar height of the current activity, and the last row gets a bottom gap equal to
 * the toolbar minimum height.
 */
package com.dalrario.kwik.pymk.recommend.decoration;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.Activities;
import com.dalrario.util.ToolbarSizes;

/**
 * In mode 1 the first item gets a top padding and the last item a bottom padding;
 * other modes add no spacing.
 */
public class FriendsSpacingDecoration extends RecyclerView.ItemDecoration {
    private int mode;

    public FriendsSpacingDecoration(int m) {
        this.mode = m;
    }


    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        if (this.mode != 1) {
            return;
        }

        int childCount = parent.getAdapter().getItemCount();
        int position = parent.getChildAdapterPosition(view);
        Activity top = Activities.getCurrent();
        int healthPadding = ToolbarSizes.getToolbarHeight(top);
        int noHealthPadding = ToolbarSizes.getMinHeight();
        // Because of the else-if, a single-row list gets only the top offset, since position 0 is
        // also its last position.
        if (position == 0) {
            rect.top = healthPadding;
        } else if (position == childCount - 1) {
            rect.bottom = noHealthPadding;
        }
    }
}
