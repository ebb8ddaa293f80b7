/*
 * Builds the feed request for one page type and handles the cold-start signal for that list. Each
 * request passes the shared cold-start flag, the latest page's cursor and the retain count, and
 * any response that arrives resets that flag to false. Cache, prefetch and page keys all come from
 * FeedPrefetchCache and are keyed by mPageType. For page type 0 only, ColdStartFinishedEvent is
 * posted once per instance, either when refreshing first ends or when the first load error occurs.
 */
package com.dalrario.kwik.homepage.feed;

import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.homepage.feed.api.FeedApi;
import com.dalrario.kwik.homepage.feed.util.prefetch.FeedPrefetchCache;
import com.dalrario.kwik.init.event.ColdStartFinishedEvent;
import com.dalrario.kwik.init.module.AdColdStartInitModule;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class HomeFeedPageList2 extends HomeFeedOperationPageList {
    private final int mPageType;
    /**
     * Guards the single ColdStartFinishedEvent post; it is only ever set to true, so a second
     * refresh or error on the same object posts nothing.
     */
    private boolean coldStartEventSent;

    public HomeFeedPageList2(int type, int pageType) {
        super(type);
        mPageType = pageType;
    }

    @Override
    protected Observable<ApiResponse<FeedResponse>> createFeedRequest() {
        // Both branches send the same arguments. The cursor is null on the first page or there is no
        // previous page, so the request starts over.
        if (ExperimentFlags.isAlwaysEnabledB()) {
            // The experiment flag picks which API serves the request. Each branch resets the
            // cold-start flag in doOnNext, so the reset happens only when a response is emitted,
            // not on error.
            return FeedApi.getFeedApi()
                    .fetchHot(AdColdStartInitModule.getColdStartFlag().get(),
                            isFirstPage() || getLatestPage() == null ? null : getLatestPage().mCursor,
                            getRetainCount(), mPageType)
                    .doOnNext(HomeFeedPageList2::clearColdStartNew);
        } else {
            return FeedApi.getDailySelectionApi()
                    .fetchHot(AdColdStartInitModule.getColdStartFlag().get(),
                            isFirstPage() || getLatestPage() == null ? null : getLatestPage().mCursor,
                            getRetainCount(), mPageType)
                    .doOnNext(HomeFeedPageList2::clearColdStartOld);
        }
    }

    /**
     * The response is ignored; only the shared cold-start flag is reset, exactly as in
     * clearColdStartOld.
     */
    private static void clearColdStartNew(ApiResponse response) {
        AdColdStartInitModule.getColdStartFlag().set(false);
    }

    private static void clearColdStartOld(ApiResponse feedResponseApiResponse) {
        AdColdStartInitModule.getColdStartFlag().set(false);
    }

    @Override
    protected String getPageKey() {
        return FeedPrefetchCache.tagApiCacheKey(mPageType);
    }

    @Override
    protected String getPrefetchKey() {
        return FeedPrefetchCache.tagPrefetchCacheKey(mPageType);
    }

    @Override
    protected String getCacheKey() {
        return FeedPrefetchCache.operationCacheKey(mPageType);
    }

    @Override
    protected int getOperationType() {
        return mPageType;
    }

    @Override
    protected void setRefreshing(boolean refreshing, FeedResponse response) {
        super.setRefreshing(refreshing, response);
        // super runs first, so the base state is updated before the event goes out; only the
        // transition to not refreshing on page type 0 counts.
        if (mPageType == 0 && !refreshing && !coldStartEventSent) {
            coldStartEventSent = true;
            EventBus.getDefault().post(new ColdStartFinishedEvent());
        }
    }

    @Override
    protected void onLoadError(Throwable throwable) {
        super.onLoadError(throwable);
        // A failed load on page type 0 still posts the event once, just as a finished refresh
        // does.
        if (mPageType == 0 && !coldStartEventSent) {
            coldStartEventSent = true;
            EventBus.getDefault().post(new ColdStartFinishedEvent());
        }
    }
}
