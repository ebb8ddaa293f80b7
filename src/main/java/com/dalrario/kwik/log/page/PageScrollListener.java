/*
 * Watches a RecyclerView and its fragment so subclasses can react when the list settles. attach
 * registers layout and scroll callbacks on the view and page and load listeners on the fragment,
 * and detach removes them. A scroll becoming idle or any layout change calls the subclass's
 * onScrollIdle. A refresh that finishes resets pageIndex. The bridge set by PageBridge is kept for
 * subclasses.
 */
package com.dalrario.kwik.log.page;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.networking.page.PageCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class PageScrollListener<T> extends RecyclerView.OnScrollListener
        implements View.OnLayoutChangeListener, BaseRecyclerFragment.LoadListener, PageCallback {
    protected OnPageLoadListener<T> bridge;
    protected RecyclerView recyclerView;
    /**
     * -1 means no page yet; resetPageIndex puts this value back after each refresh.
     */
    protected int pageIndex = -1;
    protected boolean scrollIdle = false;

    public void attach(BaseRecyclerFragment fragment, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.addOnLayoutChangeListener(this);
        this.recyclerView.addOnScrollListener(this);
        if (fragment != null) {
            fragment.addPageListener(this);
            fragment.addLoadListener(this);
        }
    }

    public void detach(BaseRecyclerFragment fragment, RecyclerView recyclerView) {
        if (fragment != null) {
            fragment.removePageListener(this);
            fragment.removeLoadListener(this);
        }
        // Uses the RecyclerView argument rather than the field, then clears the field, so getItems
        // needs attach to have run first.
        recyclerView.removeOnLayoutChangeListener(this);
        recyclerView.removeOnScrollListener(this);
        this.recyclerView = null;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollIdle(recyclerView);
        }
    }

    protected abstract void onScrollIdle(RecyclerView recyclerView);

    @Override
    public void onStartLoading(boolean isEmpty, boolean isLoading) {
    }

    @Override
    public void onFinishLoading(boolean fromRefresh, boolean hasMore) {
        if (fromRefresh) {
            // Only a refresh resets the index, so loads that add more pages keep counting from the
            // current value.
            resetPageIndex();
        }
    }

    @Override
    public void onError(boolean fromRefresh, Throwable throwable) {
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Any layout change is treated like the end of a scroll, so a list that fills or resizes
        // without scrolling still reaches onScrollIdle.
        onScrollIdle(recyclerView);
    }

    @Override
    public void onLoadRequested(int state) {
        // Idle only when the requested state is exactly 0; any other value sets it to false.
        scrollIdle = state == 0;
    }

    public void setBridge(OnPageLoadListener<T> bridge) {
        this.bridge = bridge;
    }

    public boolean isScrollIdle() {
        return scrollIdle;
    }

    public interface OnPageLoadListener<E> {
        void onPageLoaded(List<E> items, int pageIndex, boolean fromRefresh);
    }

    public List<T> getItems() {
        // Returns an empty list when the adapter, after unwrapping, is not a BaseRecyclerAdapter.
        BaseRecyclerAdapter adapter = AdapterUtils.unwrapAdapter(recyclerView.getAdapter());
        if (adapter == null) {
            return new ArrayList<>();
        }
        return adapter.getItems();
    }

    public void resetPageIndex() {
        this.pageIndex = -1;
    }
}
