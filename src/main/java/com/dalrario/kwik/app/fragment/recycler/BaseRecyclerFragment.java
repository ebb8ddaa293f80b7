/*
 * Base fragment for a paged list with pull-to-refresh. It builds the RecyclerView and its adapter
 * wrapped for footers, takes a page loader from the subclass, creates a tips helper, and then
 * starts the first load. A load requested by pull (reason 0) or refresh() (reason 1) first passes
 * the interceptor chain built in onCreate, and the first interceptor that claims it stops the
 * load. The page loader calls back into onStartLoading, onFinishLoading and onError, which update
 * the tips, the spinner and the adapter, then forward the event to page listeners. A scroll
 * listener asks for the next page when the last laid-out child nears the end of the list.
 */
package com.dalrario.kwik.app.fragment.recycler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.AppTipsProvider;
import com.dalrario.kwik.app.R;
import com.dalrario.kwik.app.fragment.BaseFragment3;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerWrapperAdapter;
import com.dalrario.kwik.app.fragment.recycler.datasource.DataSource;
import com.dalrario.kwik.app.fragment.recycler.datasource.RemoveItemCallback;
import com.dalrario.kwik.app.fragment.recycler.interceptor.HeaderInterceptor2;
import com.dalrario.kwik.app.fragment.recycler.interceptor.Interceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.NetworkErrorInterceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.NoDataInterceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.PageLoadInterceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.TabInterceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.TipsInterceptor;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.app.fragment.recycler.widget.CustomRecyclerView;
import com.dalrario.kwik.app.fragment.recycler.widget.CustomSwipeRefreshLayout;
import com.dalrario.networking.page.PageCallback;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.CollectionUtils;
import com.dalrario.widget.diff.DiffCallback;
import com.dalrario.widget.diff.ListUpdateCallbackAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseRecyclerFragment<MODEL>
        extends BaseFragment3 implements Refreshable, PageCallback {

    /**
     * Kept in a field so onDestroyView removes the same instance it added.
     */
    protected final LoadMoreScrollListener scrollListener = new LoadMoreScrollListener();
    protected CustomRecyclerView recyclerView;
    protected CustomSwipeRefreshLayout refreshLayout;
    protected PageList<?, MODEL> pageLoader;
    private List<Interceptor> interceptors;
    private RecyclerWrapperAdapter wrapperAdapter;
    private BaseRecyclerAdapter<MODEL> adapter;
    private EmptyTipsFactory tipsHelper;

    /**
     * Copy-on-write lists let a listener add or remove listeners while an event is being
     * dispatched without breaking the loop.
     */
    private final List<PageCallback> pageListeners = new CopyOnWriteArrayList<>();
    private final List<LoadListener> loadListeners = new CopyOnWriteArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_refresh_recycler_list_layout, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before the view exists, so the chain is ready by the time onViewCreated triggers
        // the first refresh.
        interceptors = createInterceptors(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters here. The adapter made in setupRecyclerView is needed by the remove
        // callback and by setFragment below. The tips helper is built after the RecyclerView is
        // set, because a helper such as RecyclerTipsHelper reads it when constructed.
        setupRecyclerView();
        setupRefreshLayout();

        pageLoader = createPageLoader();
        // The fragment registers itself as the loader's callback; onDestroyView removes it again.
        pageLoader.addCallback(this);
        if (pageLoader instanceof DataSource) {
            ((DataSource) pageLoader).setCallback(new RemoveItemCallback(adapter));
        }
        tipsHelper = createTipsHelper();
        adapter.setFragment(this);

        if (shouldLoadOnViewCreated()) {
            // refresh() posts the load, so it runs after the current view setup has returned.
            refresh();
        }
    }

    private void setupRecyclerView() {
        recyclerView = getView().findViewById(R.id.recycler_view);
        recyclerView.addOnScrollListener(scrollListener);

        // With item animations off, the diff updates in applyPageData apply without animation.
        recyclerView.setItemAnimator(null);
        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);

        adapter = createAdapter();
        // Must be set before the adapter is attached, since RecyclerView rejects a change to
        // stable ids once the adapter has observers.
        adapter.setHasStableIds(true);
        // The wrapper holds the real adapter and is what the RecyclerView sees; footers such as
        // the load-more view are added to it.
        wrapperAdapter = new RecyclerWrapperAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
    }

    private void setupRefreshLayout() {
        refreshLayout = getView().findViewById(R.id.refresh_layout);
        // A layout without the refresh view leaves refreshLayout null, which every later use
        // checks.
        if (refreshLayout == null) {
            return;
        }
        if (isRefreshEnabled()) {
            refreshLayout.setNestedScrollingEnabled(true);
            refreshLayout.setOnRefreshListener(() -> onPullToRefresh());
        } else {
            // Disabling the layout stops the pull gesture, so onPullToRefresh is never reached.
            refreshLayout.setEnabled(false);
        }
    }

    private void onPullToRefresh() {
        // Interceptors are asked in the order from createInterceptors. The first one to return
        // true ends the request and clears the spinner the pull already started.
        for (Interceptor interceptor : interceptors) {
            if (interceptor.intercept(0)) {
                finishRefresh();
                return;
            }
        }
        for (LoadListener listener : loadListeners) {
            listener.onLoadRequested(0);
        }
        startLoading();
    }

    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void refresh() {
        if (getView() == null) {
            return;
        }
        // Posting defers the load to the view's message queue; with no view yet, the request is
        // dropped.
        getView().post(() -> performRefresh());
    }

    private void performRefresh() {
        for (Interceptor interceptor : interceptors) {
            // Same chain as a pull, but with reason 1, so interceptors can tell an explicit
            // refresh from a pull.
            if (interceptor.intercept(1)) {
                finishRefresh();
                return;
            }
        }
        for (LoadListener listener : loadListeners) {
            listener.onLoadRequested(1);
        }
        startLoading();
    }

    public void startLoading() {
        // Shows the swipe spinner for any load start, including one from refresh() or the retry
        // button.
        if (isRefreshEnabled() && refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        // pageLoader is null until onViewCreated, so an earlier call does nothing.
        if (pageLoader != null) {
            pageLoader.refresh();
        }
    }

    @Override
    public void onTabSelected() {
        super.onTabSelected();

        // Every tab selection reloads the list, subject to the interceptors.
        refresh();
    }

    protected List<Interceptor> createInterceptors(Bundle savedInstanceState) {
        List<Interceptor> interceptors = new ArrayList<>();

        // Interceptors are asked in the order they are added here; the network error one is left
        // out when hasSecondaryInterceptor returns false.
        interceptors.add(new PageLoadInterceptor(this));
        interceptors.add(new NoDataInterceptor(this));
        if (hasSecondaryInterceptor()) {
            interceptors.add(new NetworkErrorInterceptor(this));
        }
        interceptors.add(new HeaderInterceptor2(this));
        interceptors.add(new TabInterceptor(this));
        interceptors.add(new TipsInterceptor(this));

        return interceptors;
    }

    public RecyclerWrapperAdapter getWrapperAdapter() {
        return wrapperAdapter;
    }

    public BaseRecyclerAdapter<MODEL> getAdapter2() {
        return adapter;
    }

    public BaseRecyclerAdapter<MODEL> getRecyclerAdapter() {
        return getAdapter2();
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    protected EmptyTipsFactory createTipsHelper() {
        return AppTipsProvider.getInstance().createTipsHelper(this);
    }

    public EmptyTipsFactory getTipsHelper() {
        return tipsHelper;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        recyclerView.removeOnScrollListener(scrollListener);
        // Adapter teardown is wrapped, so a failure there is only printed and the loader is still
        // detached and released below.
        try {
            getAdapter2().refreshAll();
            recyclerView.setAdapter(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        pageLoader.removeCallback(this);
        if (pageLoader instanceof DataSource) {
            ((DataSource) pageLoader).release();
        }
    }

    public CustomSwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onStartLoading(boolean fromStart, boolean useCache) {
        // Callbacks arriving after the activity is gone or finishing are ignored, so no tips or
        // listeners are touched.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        tipsHelper.showLoading(fromStart);
        for (PageCallback listener : pageListeners) {
            listener.onStartLoading(fromStart, useCache);
        }
    }

    @Override
    public void onFinishLoading(boolean fromStart, boolean toLastPage) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // The adapter is brought up to date first, as the empty check and tips below read it.
        applyPageData(fromStart);

        tipsHelper.hideLoading();

        if (!adapter.isEmpty()) {
            tipsHelper.hideEmpty();
        }

        // An empty list gets the empty tip. Otherwise the no-more tip is shown only when the
        // loader reports no further pages.
        if (adapter.isEmpty()) {
            tipsHelper.showEmpty();
        } else if (pageLoader.hasMore()) {
            tipsHelper.hideNoMoreTips();
        } else {
            tipsHelper.showNoMoreTips();
        }

        if (isRefreshEnabled() && refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        // The log type is only checked for 0 here; a successful load then reports 1, while an
        // error reports 2.
        if (getLogType() == 0) {
            onChange(1);
        }

        for (PageCallback listener : pageListeners) {
            listener.onFinishLoading(fromStart, toLastPage);
        }

        // The top shadow on scroll is turned on once a load finishes, offset by
        // getTopShadowOffset, which is 0 unless a subclass overrides it.
        recyclerView.setShowTopShadowWhenScroll(true);
        recyclerView.setTopShadowTranslateY(getTopShadowOffset());
    }

    protected int getTopShadowOffset() {
        return 0;
    }

    protected void applyPageData(boolean fromStart) {
        if (fromStart) {
            // A first page replaces the whole list and redraws every item.
            adapter.setTabs(pageLoader.getItems());
            adapter.notifyDataSetChanged();
        } else {
            // For later pages, the diff compares the adapter's current items with the loader's
            // full list and detects moves. It must run before setTabs replaces the adapter's
            // items. For example, with 20 items shown and 40 loaded, if DiffCallback matches the
            // first 20 as unchanged, the result is 20 insertions at position 20.
            DiffUtil.DiffResult result =
                    DiffUtil.calculateDiff(
                            new DiffCallback<>(adapter.getItems(), pageLoader.getItems()), true);

            ListUpdateCallbackAdapter listUpdateCallback =
                    new ListUpdateCallbackAdapter(adapter, recyclerView);
            adapter.setTabs(pageLoader.getItems());
            result.dispatchUpdatesTo(listUpdateCallback);
            listUpdateCallback.flush();
        }
    }

    @Override
    public void onError(boolean fromStart, Throwable reason) {
        reason.printStackTrace();

        tipsHelper.hideLoading();
        // Only a first-page error stops the swipe spinner here; a later-page error only collapses
        // the footer through hideLoading.
        if (fromStart && isRefreshEnabled() && refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        if (getLogType() == 0) {
            onChange(2);
        }

        // The tips helper picks between the failed tip and ErrorHandler from fromStart and whether
        // the adapter is empty.
        tipsHelper.showError(fromStart, reason);
        for (PageCallback listener : pageListeners) {
            listener.onError(fromStart, reason);
        }
    }

    public PageList<?, MODEL> getPageLoader() {
        return pageLoader;
    }

    /**
     * The items loaded so far, and whether the server has more, as the page list tells.
     */
    public List<MODEL> getItems() {
        return pageLoader.getItems();
    }

    public boolean hasMore() {
        return pageLoader.hasMore();
    }

    protected abstract PageList<?, MODEL> createPageLoader();

    protected abstract BaseRecyclerAdapter<MODEL> createAdapter();

    public void addLoadListener(LoadListener listener) {
        // Null listeners are ignored, so the dispatch loops never meet null.
        if (listener == null) {
            return;
        }
        loadListeners.add(listener);
    }

    public void removeLoadListener(LoadListener listener) {
        if (listener == null) {
            return;
        }
        loadListeners.remove(listener);
    }

    public void addPageListener(PageCallback listener) {
        if (listener == null) {
            return;
        }
        pageListeners.add(listener);
    }

    public void removePageListener(PageCallback listener) {
        if (listener == null) {
            return;
        }
        pageListeners.remove(listener);
    }

    public boolean shouldLoadOnViewCreated() {
        return true;
    }

    /**
     * Returning false disables pull-to-refresh, and in RecyclerTipsHelper it makes a first-page
     * load show the full loading tip instead of the spinner.
     */
    public boolean isRefreshEnabled() {
        return true;
    }

    /**
     * Returning false makes PageLoadInterceptor block every load.
     */
    public boolean isLoadEnabled() {
        return true;
    }

    public boolean isLoading() {
        // False before onViewCreated, when no loader exists yet.
        return pageLoader != null && pageLoader.isLoading();
    }

    /**
     * Whether the network error interceptor is added.
     */
    public boolean hasSecondaryInterceptor() {
        return true;
    }

    public interface LoadListener {
        /**
         * The reason is 0 for a pull and 1 for refresh().
         */
        void onLoadRequested(int reason);
    }

    private final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Starting a drag checks at once, so a list already at its end loads more when the
            // user drags again.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                checkLoadMore(recyclerView);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // A layout reports a scroll too: the page (and its footer) is asked for after it, as the
            // list drops adapter changes made while it lays out.
            recyclerView.post(() -> checkLoadMore(recyclerView));
        }

        private boolean canLoadMore() {
            BaseRecyclerAdapter<MODEL> adapter = getAdapter2();
            // Both loader and adapter must hold items and no load may be running, so an empty
            // first page never triggers a next page and a second request is not sent while one is
            // in flight.
            return pageLoader != null
                    && !pageLoader.isLoading()
                    && !CollectionUtils.isEmpty(pageLoader.getItems())
                    && adapter != null
                    && !CollectionUtils.isEmpty(adapter.getItems());
        }

        private void checkLoadMore(RecyclerView recyclerView) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // At least one laid-out child is needed, since the position is read from the last one.
            if (manager.getChildCount() > 0 && canLoadMore()) {
                int totalItemCount = manager.getItemCount();
                // Last child in layout order. With 20 items, a position of 17 or more passes the
                // check below (17 >= 20 - 3), while 16 does not.
                int lastChildPosition =
                        ((RecyclerView.LayoutParams) manager
                                .getChildAt(manager.getChildCount() - 1)
                                .getLayoutParams())
                                .getViewLayoutPosition();
                // load the next page when the last child is within 3 items of the end
                if (lastChildPosition >= totalItemCount - 3) {
                    if (pageLoader != null) {
                        pageLoader.loadNextPage();
                    }
                }
            }
        }
    }
}
