/*
 * Styles the edit screen's bottom bar with a top-to-bottom gradient and spaces the visible buttons
 * of its inner LinearLayout across the screen width by setting their margins. Each of n visible
 * children gets one gap on each side, doubled at the two outer edges, which is 2n+2 gaps in all.
 * If every visible child fits, the gaps share the leftover width; otherwise they are sized so the
 * children that fit plus half of the next one fill the screen.
 */
package com.dalrario.kwik.edit.video.panel;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.context2.EditContext;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ScreenUtils;

public final class BottomBarFragment extends EditPresenter {
    private static final int minGapPx = DensityUtils.dpToPx(0.0F);

    private ViewGroup bottomBar;
    private LinearLayout bottomLayout;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        bottomBar = findView(R.id.bottom_bar_layout);
        bottomLayout = (LinearLayout) findView(R.id.bottom_layout);
    }

    @Override
    protected void onModelBound(EditState args, EditContext provider) {
        super.onModelBound(args, provider);

        // 使用渐变背景色
        bottomBar.setBackgroundDrawable(DesignDrawables.gradientFill(
                new int[] {0, ResourceUtils.getColor(R.color.color_000000_alpha_24)},
                0, GradientDrawable.Orientation.TOP_BOTTOM));
        bottomLayout.setVisibility(View.VISIBLE);

        int visibleChildCount = countVisibleChildren();
        int screenWidth = ScreenUtils.getScreenWidth();
        int maxCount = visibleChildCount;

        // Find the largest number of children that still fits with at least the minimum gap
        for (int count = maxCount; 0 < count; --count) {
            // Tries counts from all visible children downward; with 2*count+1 gaps around count
            // children plus half of the next, the first count whose gap reaches minGapPx wins, and
            // if none does, maxCount stays at the full count.
            int availableWidth = screenWidth - sumWidthUpTo(count, 0.5f);
            int innerGapPx = availableWidth / (2 * count + 1);
            if (minGapPx <= innerGapPx) {
                maxCount = count;
                break;
            }
        }

        // Example: a 1080px screen and four visible 200px children that all fit give gap = (1080 -
        // 800) / 10 = 28, so the margins are 56,28 | 28,28 | 28,28 | 28,56, which add up to 280.
        int gapPx = maxCount < visibleChildCount
                ? (screenWidth - sumWidthUpTo(maxCount, 0.5f)) / (2 * maxCount + 2)
                : (screenWidth - sumWidthUpTo(visibleChildCount, 0)) / (2 * visibleChildCount + 2);

        // count tracks visible children only, so hidden children are skipped and the doubled outer
        // margins land on the first and last visible ones.
        for (int i = 0, count = 0; i < bottomLayout.getChildCount(); ++i) {
            View child = bottomLayout.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                params.leftMargin = gapPx;
                params.rightMargin = gapPx;
                if (count == 0) {
                    params.leftMargin = 2 * gapPx;
                }
                if (count == visibleChildCount - 1) {
                    params.rightMargin = 2 * gapPx;
                }
                count++;
            }
        }

        bottomLayout.requestLayout();
    }

    private int countVisibleChildren() {
        int count = 0;
        int i = bottomLayout.getChildCount();

        for (int j = 0; j < i; ++j) {
            View child = bottomLayout.getChildAt(j);
            if (child.getVisibility() == View.VISIBLE) {
                ++count;
            }
        }

        return count;
    }

    // Width of the first targetCount visible children plus a fraction of the next visible one
    private int sumWidthUpTo(int targetCount, float maxChildWidthPct) {
        // Reads declared layout widths, so children need fixed widths; if fewer than targetCount
        // are visible, or targetCount is 0, it returns the sum of all visible widths, and with no
        // visible child after the target it adds nothing.
        int targetWidth = 0;
        int j = bottomLayout.getChildCount();
        int i = 0;
        for (int k = 0; k < j; ++k) {
            View child = bottomLayout.getChildAt(k);
            if (child.getVisibility() == View.VISIBLE) {
                ++i;
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                targetWidth += layoutParams.width;
                if (i == targetCount) {
                    for (int m = k + 1; m < j; ++m) {
                        child = bottomLayout.getChildAt(m);
                        if (child.getVisibility() == View.VISIBLE) {
                            layoutParams = child.getLayoutParams();
                            return (int) (targetWidth + layoutParams.width * maxChildWidthPct);
                        }
                    }
                    return targetWidth;
                }
            }
        }

        return targetWidth;
    }
}
