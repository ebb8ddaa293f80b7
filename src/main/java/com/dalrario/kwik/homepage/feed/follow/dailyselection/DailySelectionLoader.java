/*
 * Pages a daily-selection feed for the detail screen, requesting each page from the latest page's
 * cursor.
 */
package com.dalrario.kwik.homepage.feed.follow.dailyselection;

import com.dalrario.kwik.feed.BaseFeedPresenter;
import com.dalrario.kwik.homepage.feed.api.FeedApi;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.retrofit.function.ResponseMapFunction;

import io.reactivex.Observable;

public class DailySelectionLoader extends BaseFeedPresenter<FeedResponse> {
    private int limit;

    public DailySelectionLoader(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean hasMore() {
        // Until a page has loaded, this reports more data so the first fetch runs; after that the
        // base class decides.
        return this.getLatestPage() == null ? true : super.hasMore();
    }

    @Override
    protected Observable<FeedResponse> fetchPage() {
        // The first request sends an empty cursor, and later requests continue from the latest
        // page's mCursor.
        return FeedApi.getDailySelectionApi().fetchDailySelection(this.getLatestPage() == null ? "" : this.getLatestPage().mCursor, this.limit, 30)
            .map(new ResponseMapFunction<>());
    }
}
