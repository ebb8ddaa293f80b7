/*
 * Feed pager whose createRequest returns null instead of an Observable.
 */
package com.dalrario.kwik.detail.request;

import com.dalrario.kwik.feed.BaseFeedPresenter;
import com.dalrario.kwik.model.response.FeedResponse;

import io.reactivex.Observable;

public class NullFeedPager extends BaseFeedPresenter<FeedResponse> {

  @Override
  protected Observable<FeedResponse> createRequest() {
    return null;
  }
}
