/*
 * A recycler fragment for message lists whose older pages are added at the top. onFinishLoading
 * records the adapter's item count before calling the base implementation. applyPageData then
 * inserts the difference between the loader's count and that record at the top of the adapter, and
 * it scrolls to the last item for the first page or up a little for later pages. The refresh
 * indicator is stopped on errors, and when a load starts while the loader is valid and has nothing
 * more.
 */
package com.dalrario.kwik.message.detail.pagination;

import android.os.Bundle;
import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;

public abstract class MessageListFragment<T> extends BaseRecyclerFragment<T> {
    private int initialCount;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The base class's scroll listener is detached, so it no longer receives this list's
        // scroll events.
        this.recyclerView.removeOnScrollListener(this.scrollListener);
    }

    @Override
    public void onFinishLoading(boolean firstPage, boolean fromCache) {
        this.initialCount = getAdapter2().getItemCount();
        super.onFinishLoading(firstPage, fromCache);
    }

    @Override
    public void startLoading() {
        super.startLoading();
        if (!getPageLoader().isInvalidated() && !getPageLoader().hasMore()) {
            setupRecyclerView();
        }
    }

    @Override
    protected EmptyTipsFactory createTipsHelper() {
        return new MessageListTips(this);
    }

    @Override
    protected void applyPageData(boolean firstPage) {
        // Items loaded since the last update are inserted at the top of the adapter
        int v = getPageLoader().getLoadedCount() - this.initialCount;
        for (int i = 0; i < v; i++) {
            getAdapter2().insertItem(i, getPageLoader().getLoadedItems().get(i));
        }
        if (firstPage) {
            scrollToLast();
        } else {
            scrollUpSlightly();
        }
    }

    @Override
    public void onError(boolean firstPage, Throwable error) {
        super.onError(firstPage, error);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        if (this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(false);
        }
    }

    public void scrollUpSlightly() {
        getRecyclerView().scrollBy(0, -100);
    }

    public void scrollToLast() {
        this.recyclerView.scrollToPosition(getAdapter2().getItemCount() - 1);
    }
}
