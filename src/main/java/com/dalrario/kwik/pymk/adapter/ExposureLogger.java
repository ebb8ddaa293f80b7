/*
 * Reports list items as exposed once scrolling stops, measuring along the horizontal axis of a
 * RecyclerView driven by a LinearLayoutManager. On idle it finds the last item that counts as
 * shown, then hands every item after the inherited pageIndex up to that item to the inherited
 * bridge, together with the inherited scrollIdle value. It then moves pageIndex forward, so a
 * later idle reports only items beyond it. Nothing is reported while the list has no children, no
 * visible position or no unwrappable adapter.
 */
package com.dalrario.kwik.pymk.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.log.page.AdapterUtils;
import com.dalrario.kwik.log.page.PageScrollListener;

import java.util.ArrayList;
import java.util.List;

public class ExposureLogger<T> extends PageScrollListener<T> {
    // Reports the items that became visible since the last reported index.
    @Override
    protected void onScrollIdle(RecyclerView recyclerView) {
        // The cast needs a LinearLayoutManager; any other layout manager makes it throw
        // ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            int lastVisiblePosition = 0;
            int childCount = layoutManager.getChildCount();
            if (childCount != 0) {
                // Despite its name, this holds the last visible adapter position; RecyclerView
                // returns NO_POSITION (-1) when there is none.
                int firstVisiblePosition = layoutManager.findLastVisibleItemPosition();
                if (firstVisiblePosition >= 0) {
                    BaseRecyclerAdapter adapter = AdapterUtils.unwrapAdapter(recyclerView.getAdapter());
                    if (adapter != null) {
                        List items = adapter.getItems();
                        // A position at or past the item count is clamped to the last index, so
                        // the end of the list is reported in full.
                        if (firstVisiblePosition >= adapter.getItemCount()) {
                            lastVisiblePosition = adapter.getItemCount() - 1;
                        } else {
                            Object firstVisibleItem = adapter.getTabItem(firstVisiblePosition);
                            View lastChild = recyclerView.getChildAt(childCount - 1);
                            // The width from the last child's left edge to the list's right edge is
                            // compared with half its measured width. That decides whether the end is
                            // the first visible item's index or the one before it.
                            if (recyclerView.getMeasuredWidth() - lastChild.getLeft() > lastChild.getMeasuredWidth() / 2) {
                                // Example: with a list 1000 px wide and a last child 160 px wide
                                // whose left edge is at 900, 100 > 80, so the item counts. If its
                                // left edge is at 950, 50 is not greater than 80, so the previous
                                // index is used.
                                lastVisiblePosition = items.indexOf(firstVisibleItem);
                            } else {
                                lastVisiblePosition = items.indexOf(firstVisibleItem) - 1;
                            }
                        }
                        if (this.bridge != null && this.pageIndex < lastVisiblePosition) {
                            List<T> data = new ArrayList<>();
                            // Only forward progress is sent. With pageIndex 3 and
                            // lastVisiblePosition 6, items 4, 5 and 6 are sent with start index 4,
                            // and pageIndex becomes 6.
                            for (int i = this.pageIndex + 1; i <= lastVisiblePosition; i++) {
                                data.add((T) items.get(i));
                            }
                            this.bridge.onPageLoaded(data, this.pageIndex + 1, this.scrollIdle);
                            this.pageIndex = lastVisiblePosition;
                        }
                    }
                }
            }
        }
    }
}
