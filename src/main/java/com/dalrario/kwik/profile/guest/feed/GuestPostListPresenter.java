/*
 * Loads one page of the liked-feed list for the user whose id this presenter holds, mapping each
 * API response through ResponseMapFunction. The request cursor comes from the latest loaded page,
 * and hasMorePages reports no further page after any response.
 */
package com.dalrario.kwik.profile.guest.feed;

import com.dalrario.kwik.feed.BaseFeedPresenter;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.kwik.profile.api.ProfileApi;
import com.dalrario.retrofit.function.ResponseMapFunction;

import io.reactivex.Observable;

public class GuestPostListPresenter extends BaseFeedPresenter<FeedResponse> {
  private String userId = "";

  public GuestPostListPresenter(String userId) {
    this.userId = userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  @Override
  protected boolean hasMorePages(FeedResponse page) {
    return false;
  }

  @Override
  protected Observable<FeedResponse> createLoadObservable() {
    // The cursor is null on the first page or when no page has been loaded yet. Otherwise it is
    // the latest page's cursor, which the API uses to continue from there.
    return ProfileApi.getApi().getLikedFeeds(30, userId, !isFirstPage() && getLatestPage() != null ? getLatestPage().getCursor() : null, 1).map(new ResponseMapFunction<>());
  }
}
