/*
 * Works out which tabs of a PagerSlidingTabStrip are in view from its horizontal scroll and the
 * tab widths. The constructor takes a one-time snapshot of the child views of the strip's first
 * child, so tabs added later are not seen. getVisibleRange finds the first tab from the scroll
 * offset and then calls findLastVisibleIndex to walk right from it until the strip's width is used
 * up.
 */
package com.dalrario.kwik.homepage.feed.tabs;

import android.view.View;
import android.widget.LinearLayout;

import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public final class TabScrollHelper {
    private PagerSlidingTabStrip tabStrip;
    private LinearLayout tabContainer;
    private final List<View> tabViews = new ArrayList<>();

    public TabScrollHelper(PagerSlidingTabStrip strip) {
        tabStrip = strip;
        // This cast assumes the strip's first child is the LinearLayout that holds the tabs.
        tabContainer = (LinearLayout) strip.getChildAt(0);
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            tabViews.add(tabContainer.getChildAt(i));
        }
    }

    /**
     * Returns the first and the last visible indices. -1 means there's no last visible index.
     */
    public VisibleRange getVisibleRange() {
        // Example: three tabs 100 px wide with scrollX 150 give running widths of 0, 100 and 200,
        // so first is 2, the first tab whose left edge is at or past the scroll offset. If no tab
        // qualifies, first keeps its default of 0.
        int scrollX = tabStrip.getScrollX();
        VisibleRange range = new VisibleRange();
        int width = 0;
        for (int i = 0; i < tabViews.size(); i++) {
            if (width >= scrollX) {
                range.first = i;
                break;
            }
            width += tabViews.get(i).getWidth();
        }
        range.last = findLastVisibleIndex(range.first);
        return range;
    }

    private int findLastVisibleIndex(int first) {
        // Starts from the first tab's left edge in on-screen coordinates. Example: five 100 px
        // tabs, scrollX 150, strip width 300, first 2: the edges run 50, 150, 250, then 350
        // exceeds 300 at index 4, so 3 is returned.
        int lastViewRight = tabViews.get(first).getLeft() - tabStrip.getScrollX();

        for (int i = first; i < tabViews.size(); i++) {
            lastViewRight += tabViews.get(i).getWidth();

            if (lastViewRight > tabStrip.getWidth()) {
                return i - 1;
            } else if (lastViewRight == tabStrip.getWidth()) {
                return i;
            }
        }

        // Reached when the remaining tabs end before the strip's right edge without landing
        // exactly on it.
        return -1;
    }

    /**
     * Both fields start at 0. last is -1 when findLastVisibleIndex finds no tab that ends at or
     * beyond the strip's width.
     */
    public static class VisibleRange {
        public int first;
        public int last;
    }

}
