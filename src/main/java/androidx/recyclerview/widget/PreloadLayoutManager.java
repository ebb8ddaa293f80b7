package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Vertical layout manager of the detail pager: it lays out one page beyond each edge of the
 * screen, so the next video's page is built before it scrolls in, and tells its listener when a
 * drag tries to go before the first or past the last item.
 */
public class PreloadLayoutManager extends LinearLayoutManager {
    private OnDragPastEdgeListener listener;
    private boolean reported;

    public PreloadLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public void setOnDragPastEdgeListener(OnDragPastEdgeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
        int page = getHeight() - getPaddingTop() - getPaddingBottom();
        extraLayoutSpace[0] = page;
        extraLayoutSpace[1] = page;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int consumed = super.scrollVerticallyBy(dy, recycler, state);
        // Reported once a drag: the list is at its edge when nothing of the scroll is consumed.
        if (dy != 0 && consumed == 0 && !reported && listener != null
                && mRecyclerView != null && mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
            reported = true;
            listener.onDragPastEdge(dy);
        }
        return consumed;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            reported = false;
        }
    }

    /**
     * Told of a scroll past an edge of the list: a negative direction is before the first item, a
     * positive one past the last.
     */
    public interface OnDragPastEdgeListener {
        void onDragPastEdge(int direction);
    }
}
