package com.dalrario.kwik.detail.request;

import com.dalrario.kwik.feed.BaseFeedPresenter;
import com.dalrario.kwik.init.module.AdColdStartInitModule;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.home.HomePageModuleBridge;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.function.ResponseMapFunction;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the feeds of a photo followed by a page of hot feeds.
 */
public class HotFeedPager extends BaseFeedPresenter<FeedResponse> {
  private String photoId;

  /** Copied when the hot feed request fails. */
  private FeedResponse emptyResponse;

  public HotFeedPager(String photoId) {
    this.photoId = photoId;

    // A fresh copy of this response, with an empty list, is returned on every hot-feed failure, so a failed
    // hot request adds no feeds.
    emptyResponse = new FeedResponse();
    emptyResponse.mFeeds = Collections.emptyList();
  }

  protected boolean isEmptyAllowed() {
    // Loads exactly one merged page. Empty results are not accepted and no further pages are
    // requested.
    return false;
  }

  @Override
  protected boolean hasMorePages(FeedResponse page) {
    return false;
  }

  @Override
  protected Observable<FeedResponse> createRequest() {
    // Zip the photo's feeds with the hot feeds
    return Observable.zip(FeedFetcher.fetchFeedPage(photoId),
            requestHotFeeds(), HotFeedPager::mergeFeeds)
        .compose(new RxLoadingTransformer<FeedResponse>());
  }

  /**
   * Returns the hot response object, so its cursor and other fields are kept. For example, 2 photo
   * feeds and 5 hot feeds give 7 items, with the photo's feeds first.
   */
  private static FeedResponse mergeFeeds(FeedResponse photoFeeds, FeedResponse hotFeeds) {
    // put the photo's feeds before the hot feeds.
    List<Feed> feeds = new ArrayList<>();
    feeds.addAll(photoFeeds.getItems());
    feeds.addAll(hotFeeds.getItems());
    hotFeeds.mFeeds = feeds;
    return hotFeeds;
  }

  private Observable<FeedResponse> requestHotFeeds() {
    HomePageModuleBridge homePage = ModuleLoader.getModule(HomePageModuleBridge.class);
    // On refresh or before any response, the cursor is null and the first page is requested.
    // Otherwise loading continues from the last response's cursor.
    String firstCursor = isRefresh() || getLatestResponse() == null ? null : getLatestResponse().mCursor;

    return homePage.createHotFeedsRequest(firstCursor, 3)
        .map(new ResponseMapFunction<FeedResponse>())
        .onErrorReturn(this::fallbackOnError)
        .doOnNext(HotFeedPager::resetColdStartFlag);
  }

  private FeedResponse fallbackOnError(Throwable t) {
    t.printStackTrace();
    FeedResponse response = new FeedResponse();
    response.mFeeds = emptyResponse.mFeeds;
    return response;
  }

  private static void resetColdStartFlag(FeedResponse rsp) {
    AdColdStartInitModule.getColdStartFlag().set(false);
  }
}
