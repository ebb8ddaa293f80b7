/*
 * Pages a daily selection feed by cursor. Each request sends the current cursor, and each loaded
 * page may advance it. This pager never reports itself as a refresh.
 */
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

  public CursorFeedPager(String cursor) {
    this.cursor = cursor;
    reset();
  }

  @Override
  protected boolean shouldLoad(boolean force, FeedResponse response) {
    // Loads whenever no response exists yet, whatever the base class decides.
    return response == null || super.shouldLoad(force, response);
  }

  @Override
  public boolean isRefresh() {
    return false;
  }

  @Override
  protected void onPageLoaded(FeedResponse response, List<Feed> newFeeds) {
    // An empty or missing cursor keeps the old one, so the next request repeats it. For example,
    // after cursor a returns b, the next request sends b.
    if (response != null && !TextUtils.isEmpty(response.mCursor)) {
      cursor = response.mCursor;
    }
    super.onPageLoaded(response, newFeeds);
  }

  @Override
  protected Observable<FeedResponse> createRequest() {
    return PhotoDetailApi.getService().fetchDailySelection(cursor).map(new ResponseMapFunction<FeedResponse>());
  }
}
