/*
 * Draws a 1dp divider below each visible RecyclerView child and reserves that 1dp as a bottom
 * offset, so the line sits in the gap instead of over the next item. The divider spans the
 * parent's width inside its horizontal padding.
 */
package com.dalrario.kwik.homepage.publish.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.homepage.R;
import com.dalrario.util.DensityUtils;

public class PublishDividerDecoration extends RecyclerView.ItemDecoration {
    private Paint dividerPaint;

    public PublishDividerDecoration() {
        this.dividerPaint = new Paint();
        this.dividerPaint.setAntiAlias(true);
        // The colour is read through the top activity's resources when the decoration is
        // constructed, so construction relies on Activities.getTopActivity() returning an
        // activity.
        this.dividerPaint.setColor(Activities.getTopActivity().getResources().getColor(R.color.color_000000_alpha_8));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        for(int i = 0; i < childCount; ++i) {
            View childView = parent.getChildAt(i);
            // Uses the child's layout bottom, which ignores translation, so dividers stay put
            // while items are animated.
            c.drawRect(left, childView.getBottom(), right, childView.getBottom() + DensityUtils.dpToPx(1.0F), this.dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Must match the 1dp drawn in onDraw, or the line would overlap the next child or leave a
        // gap.
        outRect.bottom = DensityUtils.dpToPx(1.0F);
    }
}
