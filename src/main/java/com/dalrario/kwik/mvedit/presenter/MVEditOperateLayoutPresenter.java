/*
 * Spreads the visible buttons of the bottom operate row across the screen width once the model is
 * bound. It looks for the largest number of leading visible buttons that still leave gaps of at
 * least 8 dp. When some buttons are left over, it also reserves half the width of the next one.
 * The resulting margin becomes the right margin of every visible child and the left margin of the
 * first.
 */
package com.dalrario.kwik.mvedit.presenter;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.lyricsedit.context.MVEditContext;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ScreenUtils;

public final class MVEditOperateLayoutPresenter extends MVEditBasePresenter {
    /**
     * Minimum gap in pixels, converted from 8 dp once when the class loads.
     */
    private static final int spacing = DensityUtils.dpToPx(8);

    private LinearLayout operateLayout;
    
    @Override
    protected void onViewBound() {
        super.onViewBound();

        operateLayout = (LinearLayout) findView(R.id.bottom_operate_layout);
    }

    @Override
    protected void onModelBound(MVDraft draft, MVEditContext context) {
        super.onModelBound(draft, context);

        int count = countVisibleChildren();

        int parentWidth = ScreenUtils.getScreenWidth();
        // Find how many children fit fully on screen with at least the minimum spacing between them.
        for (int i = count; i > 0; --i) {
            Pair<Integer, Integer> pair = measureChildWidths(i, 0.5f);
            // A following button (second > 0) means i gaps, otherwise i + 1 with one on each side;
            // for example a 1080 px screen with exactly three 200 px buttons gives (1080 - 600) /
            // 4 = 120.
            int s = (parentWidth - pair.first) / (pair.second > 0 ? i : i + 1);
            if (spacing <= s) {
                count = i;
                break;
            }
        }
        int margin;
        // Not all buttons fit, so the leftover after count buttons plus half the next is split
        // into count gaps. For example, with 1080 px, four 300 px buttons and 8 dp equal to 24 px,
        // i = 4 gives -24 and i = 3 gives 10, both too small, while i = 2 gives (1080 - 750) / 2 =
        // 165, so the margin is 165.
        if (count < countVisibleChildren()) {
            int left = parentWidth - measureChildWidths(count, 0.5f).first;
            margin = left / count;
        } else {
            int left = parentWidth - measureChildWidths(count, 0.0f).first;
            // Everything fits, or no count passed the test, so the leftover is split into count +
            // 1 gaps; when nothing fit, this leftover can be negative.
            margin = left / (count + 1);
        }

        int index = 0;
        for (int i = 0, childCount = operateLayout.getChildCount(); i < childCount; ++i) {
            View view = operateLayout.getChildAt(i);
            if (view.getVisibility() == View.VISIBLE) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                params.rightMargin = margin;
                // index counts only visible children, so the left margin goes to the first visible
                // child even when hidden ones come before it.
                if (index++ == 0) {
                    params.leftMargin = margin;
                }
            }
        }
        operateLayout.requestLayout();
    }

    private int countVisibleChildren() {
        int count = 0;
        for (int i = 0, childCount = operateLayout.getChildCount(); i < childCount; ++i) {
            View view = operateLayout.getChildAt(i);
            if (view.getVisibility() == View.VISIBLE) {
                count += 1;
            }
        }
        return count;
    }

    // Returns the total width of the first childNumber visible children plus a share of the next
    // visible child, and that share on its own.
    private Pair<Integer, Integer> measureChildWidths(int childNumber, float spacingFactor) {
        int width = 0;
        int count = 0;
        int childCount = operateLayout.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View view = operateLayout.getChildAt(i);
            if (view.getVisibility() == View.VISIBLE) {
                count += 1;
                // Adds the layout params width, so this sum is a pixel total only when children
                // declare fixed widths.
                width += view.getLayoutParams().width;
                if (count == childNumber) {
                    int spacing;
                    for (int j = i + 1; j < childCount; ++j) {
                        View nextView = operateLayout.getChildAt(j);
                        if (nextView.getVisibility() == View.VISIBLE) {
                            spacing = (int) (nextView.getLayoutParams().width * spacingFactor);
                            return new Pair<>(width + spacing, spacing);
                        }
                    }
                    // No visible child follows the last counted one, so the plain width is
                    // returned with a share of 0.
                    break;
                }
            }
        }
        return new Pair<>(width, 0);
    }
}
