package com.dalrario.kwik.detail.request;

import android.text.TextUtils;

import com.dalrario.kwik.detail.api.PhotoDetailApi;
import com.dalrario.kwik.feed.BaseFeedPresenter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.retrofit.function.ResponseMapFunction;

import io.reactivex.Observable;

import java.util.List;

public class CursorFeedPager extends BaseFeedPresenter<FeedResponse> {
  public String cursor;

  /**
   * cursor is set before init(), so it is already in place for anything init() triggers.
   */
  public CursorFeedPager(String cursor) {
    this.cursor = cursor;
    init();
  }

  @Override
  public boolean needsRequest() {
    // Always requests while no response has been loaded yet.
    return response == null || super.needsRequest();
  }

  @Override
  public boolean isRefresh() {
    // Never treated as a refresh. Every load continues from the current cursor.
    return false;
  }

  @Override
  protected void onFeedsLoaded(FeedResponse response, List<Feed> newFeeds) {
    // A missing or empty cursor keeps the previous one, so the next request reuses the last known
    // cursor.
    if (response != null && !TextUtils.isEmpty(response.mCursor)) {
      cursor = response.mCursor;
    }
    super.onFeedsLoaded(response, newFeeds);
  }

  @Override
  protected Observable<FeedResponse> createRequest() {
    return PhotoDetailApi.getService().getMoreFeeds(cursor).map(new ResponseMapFunction<FeedResponse>());
  }
}
