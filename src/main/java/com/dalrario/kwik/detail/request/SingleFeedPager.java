/*
 * Loads one page of a photo's feeds through FeedFetcher with the loading transformer applied,
 * using the photo id fixed at construction.
 */
package com.dalrario.kwik.detail.request;

import com.dalrario.kwik.feed.BaseFeedPresenter;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;

import io.reactivex.Observable;

public class SingleFeedPager extends BaseFeedPresenter<FeedResponse> {

  private String photoId;

  public SingleFeedPager(String photoId) {
    this.photoId = photoId;
  }

  @Override
  protected Observable<FeedResponse> createRequest() {
    return FeedFetcher.fetchFeedPage(photoId).compose(new RxLoadingTransformer<FeedResponse>());
  }
}
