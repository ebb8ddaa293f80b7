/*
 * Builds the request for a photo's feed page, used by both the single and hot pagers.
 */
package com.dalrario.kwik.detail.request;

import com.dalrario.kwik.detail.api.PhotoDetailApi;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.util.CollectionUtils;

import io.reactivex.Observable;

public final class FeedFetcher {

  /**
   * Fetches the feeds of a photo, emitting the first page that has items.
   */
  public static Observable<FeedResponse> fetchFeedPage(String photoId) {
    return PhotoDetailApi.getService().fetchPhotoInfo(photoId)
        .map(new ResponseMapFunction<FeedResponse>())
        .filter(response -> hasItems(response))
        .firstOrError()
        .toObservable();
  }

  private static boolean hasItems(FeedResponse response) {
    return !CollectionUtils.isEmpty(response.getItems());
  }

}
