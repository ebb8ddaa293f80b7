/*
 * Paged feed for the find-friends city view. Each request sends the current city, the fixed value
 * 2, the previous page's cursor and a location-only flag. Each reply overwrites the city with the
 * one the server returns, so later pages follow it. Cache, prefetch and page keys are all derived
 * from the operation type 26.
 */
package com.dalrario.kwik.homepage.feed.findfriends.pagelist;

import com.dalrario.kwik.homepage.feed.HomeFeedOperationPageList;
import com.dalrario.kwik.homepage.feed.api.FeedApi;
import com.dalrario.kwik.homepage.feed.util.prefetch.FeedPrefetchCache;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import java.util.List;

public class CityFeedList extends HomeFeedOperationPageList {

    /**
     * Initialised from the overridden getOperationType, which returns the constant 26 and reads no
     * subclass state.
     */
    private final int pageSize = getOperationType();
    /**
     * Passed unchanged to fetchFindFriends on every request, so it must be set before loading for
     * it to take effect.
     */
    private boolean locationOnly = false;
    private String city;


    public void setLocationOnly(boolean locationOnly) {
        this.locationOnly = locationOnly;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public CityFeedList(int type) {
        super(type);
    }


    @Override
    protected Observable<ApiResponse<FeedResponse>> createFeedRequest() {
        String cursor = null;
        // The first page is requested with a null cursor, and each later page resumes from the
        // last page's cursor.
        if (!isFirstPage() && getLatestPage() != null) {
            cursor = getLatestPage().mCursor;
        }
        Observable<ApiResponse<FeedResponse>> response = FeedApi.getFeedApi()
                .fetchFindFriends(city, 2, cursor, locationOnly);
        return response;
    }


    @Override
    protected void onFeedPage(FeedResponse page, List<Feed> newData) {
        // The server's city is adopted before the superclass handles the page, so the next request
        // and getCity both reflect it.
        city = page.mCity;
        super.onFeedPage(page, newData);
    }


    @Override
    protected String getPageKey() {
        return FeedPrefetchCache.tagApiCacheKey(pageSize);
    }

    @Override
    protected String getPrefetchKey() {
        return FeedPrefetchCache.tagPrefetchCacheKey(pageSize);
    }

    @Override
    protected String getCacheKey() {
        return FeedPrefetchCache.operationCacheKey(pageSize);
    }

    @Override
    protected int getOperationType() {
        return 26;
    }
}
