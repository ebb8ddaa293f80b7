/*
 * Hosts the pre-search page, which lists trending words and local history through SearchAdapter
 * and SearchResultsPage. It passes itself to the adapter as the SearchPageListener, so row taps
 * and header actions come back here. Taps on keywords are forwarded to the SearchEventListener set
 * through addLoadListener. Clearing the history and replacing the trending words both end in
 * refresh(), which reloads from SearchResultsPage. The fragment is also registered on the default
 * EventBus for SearchClickEvent, from onViewCreated until onDestroyView.
 */
package com.dalrario.kwik.search.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.interceptor.Interceptor;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.search.callback.SearchEventListener;
import com.dalrario.kwik.search.callback.SearchLogCallback;
import com.dalrario.kwik.search.callback.SearchPageListener;
import com.dalrario.kwik.search.model.SearchClickEvent;
import com.dalrario.kwik.util.SearchHistory;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchFragment extends BaseRecyclerFragment implements SearchPageListener, SearchLogCallback {
    /**
     * Starts true and is flipped to false by FirstLoadInterceptor on its first call.
     */
    private boolean firstLoad = true;
    private SearchEventListener listener;

    @Override
    protected EmptyTipsFactory createTipsHelper() {
        // An anonymous subclass with no overrides, so the base factory's behaviour applies
        // unchanged.
        return new EmptyTipsFactory() {
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hide the keyboard once the list is dragged far enough
        getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            float startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float endY = event.getY();
                    // Distance is in pixels from the DOWN point. A drag of 61 px or more hides the
                    // keyboard on every move event past that point.
                    if (Math.abs(endY - startY) > 60) {
                        KeyboardUtils.hideKeyboard(getActivity());
                    }
                }
                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls.
                return false;
            }
        });
        // Paired with the matching call in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super tears down the view, which stops further SearchClickEvent
        // delivery.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected List<Interceptor> createInterceptors(Bundle savedInstanceState) {
        List<Interceptor> interceptors = new ArrayList<>();
        // The only interceptor, so the first-load behaviour comes entirely from
        // FirstLoadInterceptor.
        interceptors.add(new FirstLoadInterceptor());
        return interceptors;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new SearchAdapter(this);
    }

    @Override
    public boolean isRefreshEnabled() {
        // With this returning false, reloads here come from the explicit refresh() calls in the
        // callbacks below.
        return false;
    }

    @Override
    protected PageList createPageLoader() {
        return new SearchResultsPage("search_page");
    }

    @Override
    public void onSearchLog(String source, String queryId, int action, String trending) {
        // Ignores all its arguments and only reloads the page.
        refresh();
    }

    @Override
    public void onSearchResult(int position, String keyword) {
        if (listener != null) {
            // The first argument is always null here; position carries the code the row sent, 2
            // for history and 4 for trending words.
            listener.onSearchEvent(null, position, keyword);
        }
    }

    @Override
    public void onLoadSuccess() {
        // The "search_page" key is the same one SearchResultsPage reads from, so the refresh that
        // follows shows no history section.
        SearchHistory.clearSearchHistory("search_page");
        refresh();
    }

    /**
     * Drops SearchResultsPage's cached trending words, so the refresh requests the next hot-query
     * page instead of reusing the cache.
     */
    @Override
    public void onLoadFailed() {
        ((SearchResultsPage) getPageLoader()).clearHotWords();
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SearchClickEvent event) {
        if (event != null && !TextUtils.isEmpty(event.keyword)) {
            // Runs on the main thread because of ThreadMode.MAIN, and ignores events whose keyword
            // is null or empty.
            listener.onSearchEvent(null, event.position, event.keyword);
        }
    }

    public void addLoadListener(SearchEventListener listener) {
        // Holds a single listener, and a later call replaces the earlier one.
        this.listener = listener;
    }

    // Intercepts only the very first load
    private class FirstLoadInterceptor implements Interceptor {
        @Override
        public boolean intercept(int position) {
            // Returns true on the first call only, and false on every call after it.
            boolean result = firstLoad;
            firstLoad = false;
            return result;
        }
    }
}
