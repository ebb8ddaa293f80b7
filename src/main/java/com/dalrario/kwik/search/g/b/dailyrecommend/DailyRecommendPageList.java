/*
 * Loads pages for the detail screen opened from a daily recommendation card. pageOffset is fixed
 * at construction and sent with every request. Each request also sends the latest page's cursor,
 * or an empty one before the first page.
 */
package com.dalrario.kwik.search.g.b.dailyrecommend;

import com.dalrario.kwik.feed.BaseFeedPresenter;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.kwik.search.api.SearchApiProvider;
import com.dalrario.retrofit.function.ResponseMapFunction;

import io.reactivex.Observable;

public class DailyRecommendPageList extends BaseFeedPresenter<FeedResponse> {

    private int pageOffset;

    public DailyRecommendPageList(int pageOffset) {
        this.pageOffset = pageOffset;
    }

    @Override
    public boolean hasMore() {
        // With no page loaded yet, true lets the first request go out. After that, the base class
        // decides.
        if (getLatestPage() == null) {
            return true;
        } else {
            return super.hasMore();
        }
    }

    @Override
    protected Observable<FeedResponse> onCreateRequest() {
        return SearchApiProvider.getService().getDailySelection((getLatestPage() == null ? "" : getLatestPage().mCursor), pageOffset, 30)
                .map(new ResponseMapFunction<>());
    }
}
