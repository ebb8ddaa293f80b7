/*
 * Base class for page-load consumers that are paired with a PageScrollListener. The constructor
 * registers the new object as the listener's bridge. attach and detach pass straight through to
 * the listener, and subclasses implement onPageLoaded.
 */
package com.dalrario.kwik.log.page;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;

public abstract class PageBridge<T> implements PageScrollListener.OnPageLoadListener<T> {
    protected PageScrollListener<T> listener;

    public PageBridge(PageScrollListener<T> listener) {
        this.listener = listener;
        // Registered before any attach, so the listener already has a bridge once it starts
        // getting RecyclerView callbacks.
        this.listener.setBridge(this);
    }

    public void attach(BaseRecyclerFragment fragment, RecyclerView recyclerView) {
        this.listener.attach(fragment, recyclerView);
    }

    public void detach(BaseRecyclerFragment fragment, RecyclerView recyclerView) {
        this.listener.detach(fragment, recyclerView);
    }
}
