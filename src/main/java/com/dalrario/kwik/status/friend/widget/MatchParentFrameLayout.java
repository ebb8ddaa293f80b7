/*
 * Measures like a FrameLayout, except that on each axis where a child asks for MATCH_PARENT it
 * takes the full size from the parent's measure spec instead of wrapping its content. The first
 * loop picks those sizes and remembers the children that set them. The superclass measure then
 * runs and its result is overridden, and the remembered children are measured again with EXACTLY
 * specs at the final size.
 */
package com.dalrario.kwik.status.friend.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class MatchParentFrameLayout extends FrameLayout {
    private final ArrayList<View> matchParentChildren = new ArrayList<>(1);

    public MatchParentFrameLayout(Context context) {
        super(context);
    }

    public MatchParentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchParentFrameLayout(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        matchParentChildren.clear();
        int count = getChildCount();

        int maxWidth = 0;
        int maxHeight = 0;

        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            boolean measured = false;
            FrameLayout.LayoutParams params = (LayoutParams) child.getLayoutParams();

            // Once an axis has a size, later MATCH_PARENT children on that axis no longer set
            // measured, so they are kept only if they set the other axis.
            if (maxWidth == 0 && params.width == LayoutParams.MATCH_PARENT) {
                maxWidth = MeasureSpec.getSize(widthMeasureSpec);
                measured = true;
            }

            if (maxHeight == 0 && params.height == LayoutParams.MATCH_PARENT) {
                maxHeight = MeasureSpec.getSize(heightMeasureSpec);
                measured = true;
            }

            if (measured) {
                matchParentChildren.add(child);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A zero size means no child claimed that axis, so the superclass result is kept; a width
        // spec of 1080 with a MATCH_PARENT child gives 1080 even if the content is narrower.
        setMeasuredDimension(
                maxWidth == 0 ? getMeasuredWidth() : maxWidth,
                maxHeight == 0 ? getMeasuredHeight() : maxHeight);

        count = matchParentChildren.size();
        for (int i = 0; i < count; ++i) {
            View child = matchParentChildren.get(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            int sardeWidthMeasureSpec = widthMeasureSpec;
            int sardeHeightMeasureSpec = heightMeasureSpec;

            if (params.width == LayoutParams.MATCH_PARENT) {
                sardeWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
            }
            if (params.height == LayoutParams.MATCH_PARENT) {
                sardeHeightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
            }
            // Remeasured after setMeasuredDimension so that MATCH_PARENT axes get exactly the
            // final size, while other axes reuse the parent's original spec.
            measureChildWithMargins(child, sardeWidthMeasureSpec, 0, sardeHeightMeasureSpec, 0);
        }
    }
}
