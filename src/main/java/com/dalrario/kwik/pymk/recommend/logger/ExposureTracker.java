/*
 * Logs recommended users as exposed once the list stops scrolling. onScrollIdle finds the last row
 * on screen and turns it into an index in the adapter's item list, depending on how much of that
 * row is visible. It then hands the not-yet-logged items up to that index to the inherited bridge
 * and moves the inherited pageIndex forward. indexOfUser maps a QUser row back to its UserWorks
 * index.
 */
package com.dalrario.kwik.pymk.recommend.logger;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.log.page.AdapterUtils;
import com.dalrario.kwik.pymk.adapter.ExposureLogger;
import com.dalrario.kwik.model.UserWorks;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs exposure of recommended users that have scrolled into view.
 */
public class ExposureTracker extends ExposureLogger {
    /**
     * Logs each item at most once per tracker: pageIndex only moves forward, and each call logs
     * the range from pageIndex + 1 to exposePosition.
     */
    @Override
    protected void onScrollIdle(RecyclerView recyclerView) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // This is the number of attached children, not a position; the last attached child, at
        // count - 1, is the row whose visible part is measured.
        int lastVisiblePosition = manager.getChildCount();
        if (lastVisiblePosition == 0) {
            return;
        }
        int position = manager.findLastVisibleItemPosition();
        if (position < 0) {
            return;
        }
        BaseRecyclerAdapter adapter =  AdapterUtils.unwrapAdapter(recyclerView.getAdapter());
        if (adapter == null) {
            return;
        }
        List list = adapter.getItems();
        int exposePosition = -1;
        if (position >= adapter.getItemCount()) {
            list.size();
        } else {
            Object item = adapter.getTabItem(position);
            // A photo row counts once more than half its height shows. With a 1000 px list and a
            // 300 px row at top 800, 200 > 150 gives its own index; at top 900, 100 gives the
            // index before it.
            if (item instanceof UserWorks) {
                View fview = recyclerView.getChildAt(lastVisiblePosition - 1);
                if (recyclerView.getMeasuredHeight() - fview.getTop() > fview.getMeasuredHeight() / 2) {
                    exposePosition = list.indexOf(item);
                } else {
                    exposePosition = list.indexOf(item) - 1;
                }
            } else if (item instanceof QUser) {
                boolean hasPre = position + 1 < adapter.getItemCount();
                Object itemPre = hasPre ? adapter.getTabItem(position + 1) : null;
                // A user row followed by its photo row is not counted yet, so the previous user is
                // the last exposed one.
                if (itemPre instanceof UserWorks) {
                    exposePosition = indexOfUser((QUser) item, list) - 1;
                } else {
                    View fview = recyclerView.getChildAt(lastVisiblePosition - 1);
                    // A user row without photos counts once more than two thirds of it shows. With
                    // a 1000 px list, a 150 px row at top 880 shows 120 / 150 = 0.8, so its own
                    // index is used.
                    if ((float)(recyclerView.getMeasuredHeight() - fview.getTop()) / (float)fview.getMeasuredHeight() > 0.6666667F) {
                        exposePosition = indexOfUser((QUser) item, list);
                    } else {
                        exposePosition = indexOfUser((QUser) item, list) - 1;
                    }
                }
            }
            // Worked step: with pageIndex 1 and exposePosition 3, items 2 and 3 are logged with
            // start 2, then pageIndex becomes 3. An exposePosition at or below pageIndex logs
            // nothing.
            if (bridge != null && pageIndex < exposePosition) {
                List exposeItems = new ArrayList<>();

                for (int idx = pageIndex + 1; idx <= exposePosition; idx++) {
                    exposeItems.add(list.get(idx));
                }
                bridge.onPageLoaded(exposeItems, pageIndex + 1, scrollIdle);
                pageIndex = exposePosition;
            }
        }
    }

    /**
     * Linear scan using QUser.equals on each entry's user; returns the first match or -1 when none
     * matches.
     */
    int indexOfUser(QUser user, List<UserWorks> users) {
        for (int idx = 0; idx < users.size(); idx++) {
            if (user.equals(users.get(idx).mUser)) {
                return idx;
            }
        }
        return -1;
    }

}
