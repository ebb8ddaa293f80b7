/*
 * Spaces the daily recommendation cards and draws a rounded vertical bar at each visible card's
 * right edge. getItemOffsets reserves room below and to the right of every item. onDraw paints one
 * bar per child and recomputes the left bound from the list's current padding clipping on each
 * pass.
 */
package com.dalrario.kwik.search.g.b.dailyrecommend;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.search.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;

public class DailyRecommendDecoration extends RecyclerView.ItemDecoration {

    /**
     * Overwritten on every draw; these values only matter within one drawDividers pass.
     */
    private boolean clipToPadding;
    private int left;
    private Paint paint = new Paint();
    private RectF rect = new RectF();

    private static final int HALF_GAP = DensityUtils.dpToPx(4.0F);
    private static final int VERTICAL_INSET = DensityUtils.dpToPx(5.0F);
    private static final int CORNER_RADIUS = DensityUtils.dpToPx(5.0F);
    private static final int OFFSET_RIGHT = DensityUtils.dpToPx(14.0F);
    private static final int OFFSET_BOTTOM = DensityUtils.dpToPx(14.0F);

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        drawDividers(c, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Each item gets 14 dp of space below and to the right. Left and top keep the zero set by
        // the base call.
        outRect.bottom = OFFSET_BOTTOM;
        outRect.right = OFFSET_RIGHT;
    }

    private void drawDividers(Canvas canvas, RecyclerView parent) {
        int l = parent.getChildCount();

        paint.setColor(ResourceUtils.getColor(R.color.color_e2e5ed));
        this.clipToPadding = parent.getClipToPadding();
        this.left = parent.getLeft();

        if (this.clipToPadding) {
            this.left += parent.getPaddingLeft();
        }

        for (int i = 0; i < l; i++) {
            // The bar is 2 × HALF_GAP wide and centred on the child's right edge. For example, a
            // right edge at 300 px with HALF_GAP of 12 px gives 288 to 312 px. Both sides are
            // clamped so the bar never starts left of the list's left bound, and VERTICAL_INSET
            // trims it at top and bottom.
            rect.left = Math.max(parent.getChildAt(i).getRight() - HALF_GAP, left);
            rect.right = Math.max(parent.getChildAt(i).getRight() + HALF_GAP, left);
            rect.top = parent.getChildAt(i).getTop() + VERTICAL_INSET;
            rect.bottom = parent.getChildAt(i).getBottom() - VERTICAL_INSET;

            canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);
        }
    }
}
