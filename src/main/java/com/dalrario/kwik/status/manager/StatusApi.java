/*
 * Sends status codes to the publishStatuses endpoint, as a single code, one code per feed, or a
 * given list, and delivers the response on the main thread.
 */
package com.dalrario.kwik.status.manager;

import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.status.api.StatusApiProvider;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.utils.AppSchedulers;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StatusApi {
    public static Observable<ApiResponse<CommonResponse>> fetchStatusForPath(String photoId) {
        return fetchStatusList(Arrays.asList(photoId));
    }

    /**
     * One photo id per feed, in feed order; an empty feed list still sends a request with an empty
     * list.
     */
    public static Observable<ApiResponse<CommonResponse>> fetchStatusesForFeeds(List<Feed> feeds) {
        List<String> statuses = new ArrayList<>();
        for (Feed feed : feeds) {
            statuses.add(FeedUtils.getPhotoId(feed));
        }
        return fetchStatusList(statuses);
    }

    /**
     * Returns a cold Observable, so nothing is sent until a caller subscribes.
     */
    public static Observable<ApiResponse<CommonResponse>> fetchStatusList(List<String> statuses) {
        return StatusApiProvider.getApi()
                .publishStatuses(statuses)
                .observeOn(AppSchedulers.mainThread);
    }
}
