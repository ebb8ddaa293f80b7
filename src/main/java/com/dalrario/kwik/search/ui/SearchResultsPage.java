/*
 * Supplies the search page's list by zipping two sources: saved history read from SearchHistory on
 * an IO scheduler, and trending words from the hot-query API or a local cache. onLoadItems
 * rebuilds the whole list on each load. The order is trending header, trending words, history
 * header, then history tags, and a section is left out when its data is empty. Trending words are
 * cached after the first non-empty result, and clearHotWords drops that cache so the next load
 * fetches a fresh page.
 */
package com.dalrario.kwik.search.ui;

import com.dalrario.kwik.model.response.HotWordsResponse;
import com.dalrario.kwik.model.response.StringItemsResponse;
import com.dalrario.kwik.search.api.SearchApiProvider;
import com.dalrario.kwik.search.holder.response.AnyHolder;
import com.dalrario.kwik.search.holder.response.ObjectHolder;
import com.dalrario.kwik.search.holder.response.PairHolder;
import com.dalrario.kwik.search.log.SearchLogReporter;
import com.dalrario.kwik.util.SearchHistory;
import com.dalrario.networking.page.PageDataSource;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.RetrofitSchedulers;
import com.dalrario.util.CollectionUtils;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Display trending words and local history.
 */
class SearchResultsPage extends PageDataSource<PairHolder, Object> {
    private String pageName;
    /**
     * Built once in the constructor; fromCallable reads history again on each subscription, so
     * every refresh sees the current list.
     */
    private Observable<StringItemsResponse> localHistory;
    /**
     * Incremented after each network request, so the first request asks for page 1, the next for
     * page 2, and so on.
     */
    private int nextPage = 1;
    /**
     * Set only from a non-empty response and cleared by clearHotWords; while it is set, loads make
     * no network request.
     */
    private HotWordsResponse cachedHotWords;

    SearchResultsPage(String pageName) {
        this.pageName = pageName;
        this.localHistory = loadLocalHistory();
    }

    @Override
    protected boolean hasMoreInResponse(PairHolder response) {
        // Always true, so paging never reports an end.
        return true;
    }

    @Override
    protected Observable<PairHolder> createRequest() {
        Observable<HotWordsResponse> hotWordsObservable = loadHotWords();
        // zip emits once both sources have emitted; each source falls back to an empty item on
        // error, so a failure in one still produces a page.
        return Observable.zip(localHistory, hotWordsObservable, (sir, hwr) -> combine(sir, hwr));
    }

    @Override
    protected void onLoadItems(PairHolder holder, List<Object> items) {
        if (holder == null) {
            return;
        }
        // Clearing first makes each load replace the list instead of appending to it.
        items.clear();
        HotWordsResponse hot = holder.meta;
        if (hot != null && !CollectionUtils.isEmpty(hot.getItems())) {
            // The cache is refreshed here, so later loads reuse these words until clearHotWords
            // runs.
            cachedHotWords = hot;
            items.add(new AnyHolder(null));
            items.add(hot);
            SearchLogReporter.reportTrendingWords("search_history", hot.getItems());
        }
        StringItemsResponse sir = holder.item;
        // A null list from a history read error fails this check, so the history section is left
        // out.
        if (sir != null && !CollectionUtils.isEmpty(sir.getItems())) {
            items.add(new ObjectHolder(null));
            items.add(sir);
        }
    }

    private static PairHolder combine(StringItemsResponse sir, HotWordsResponse hwr) {
        return new PairHolder(sir, hwr);
    }

    public void clearHotWords() {
        cachedHotWords = null;
    }

    private Observable<StringItemsResponse> loadLocalHistory() {
        return Observable.fromCallable(new Callable<StringItemsResponse>() {
            @Override
            public StringItemsResponse call() throws Exception {
                // Reads the history stored under this page's name, the same key that
                // SearchFragment clears.
                List<String> items = SearchHistory.getSearchHistory(pageName);
                return new StringItemsResponse(items);
            }
        }).subscribeOn(RetrofitSchedulers.ioScheduler).onErrorReturnItem(new StringItemsResponse(null));
    }

    private Observable<HotWordsResponse> loadHotWords() {
        // Reuses the cache only when it has items; a null or empty cache goes to the network.
        if (cachedHotWords != null && !CollectionUtils.isEmpty(cachedHotWords.getItems())) {
            return Observable.just(cachedHotWords);
        }
        // ResponseMapFunction unwraps the ApiResponse into its HotWordsResponse. On an error, an
        // empty response is used and the trending section is left out.
        return SearchApiProvider.getService()
                .getHotQueries(nextPage++)
                .map(new ResponseMapFunction<HotWordsResponse>())
                .onErrorReturnItem(new HotWordsResponse());
    }
}
