/*
 * Extends the pager snap helper so that registered listeners learn which adapter position a paging
 * RecyclerView settles on. Fling targeting and snap-view lookup both send their position to one
 * shared notifier. The notifier keeps the last reported position and calls the listeners only when
 * a new, in-range position arrives, so repeated lookups of the same item report it once.
 */
package com.dalrario.kwik.search.recommend.banner;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.dalrario.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SnapListenerHelper extends PagerSnapHelper {

    public interface OnSnapListener {

        void onSnapped(RecyclerView.LayoutManager layoutManager, int position);
    }

    /**
     * The last reported position; it starts at NO_POSITION (-1), so the first valid position is
     * always reported.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    private List<OnSnapListener> listeners = new ArrayList<>();

    // Target position of a fling; reported to the listeners.
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        notifySnapPosition(layoutManager, position);
        return position;
    }

    // View to snap to; its position is reported to the listeners.
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View snapView = super.findSnapView(layoutManager);
        if (snapView != null) {
            final int position = layoutManager.getPosition(snapView);
            notifySnapPosition(layoutManager, position);
        }
        return super.findSnapView(layoutManager);
    }

    private void notifySnapPosition(RecyclerView.LayoutManager layoutManager, int position) {

        final int totalCount = layoutManager.getItemCount();

        // With 5 items, position 5 or NO_POSITION is ignored, and position 2 arriving twice in a
        // row fires the listeners only the first time.
        if (position >= 0 && position < totalCount && selectedPosition != position) {
            selectedPosition = position;
            if (!CollectionUtils.isEmpty(listeners)) {
                for (OnSnapListener listener : listeners) {
                    listener.onSnapped(layoutManager, position);
                }
            }
        }
    }

    public void addListener(OnSnapListener listener) {
        if (listener == null) {
            return;
        }
        // Duplicates are not checked, so a listener added twice is called twice for each snap.
        listeners.add(listener);
    }

    public void clearListeners() {
        // Clearing does not reset selectedPosition, so a listener added later hears nothing until
        // the position changes.
        listeners.clear();
    }
}
