package com.dalrario.kwik.homepage.feed;

import android.util.Log;

import com.dalrario.kwik.feed.BaseFeedPresenter;
import com.dalrario.kwik.homepage.feed.support.cache.FeedPrefetchCache;
import com.dalrario.kwik.lifecycle.LaunchTracker;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.kwik.module.impl.detail.PageIndexMapper;
import com.dalrario.networking.page.PageCallback;
import com.dalrario.retrofit.function.ConsumerWrapper;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.cache.DiskCache;

import io.reactivex.Observable;

import java.util.Collections;

public abstract class HomeFeedPageList extends BaseFeedPresenter<FeedResponse>
        implements PageIndexMapper {
  private int retainCount;
  private boolean loading;

  public HomeFeedPageList() {
    addCallback(new RealShowListener());
  }

  @Override
  protected boolean isEndless() {
    return false;
  }

  @Override
  protected boolean canLoadMore() {
    // Blocks more loading while a cache read from a refresh is in progress.
    return hasMore() && !loading;
  }

  protected abstract Observable<FeedResponse> createRequest();

  @Override
  protected final Observable<FeedResponse> loadFromCache() {
    if (isRefresh()) {
      // loading is set here and is not cleared in the code shown.
      loading = true;
      return Observable.fromCallable(this::readCache).subscribeOn(KwaiSchedulers.DEFAULT_SCHEDULER);
    }
    // Only refreshes read from cache; a null return means no cached page for later pages.
    return null;
  }

  private FeedResponse readCache() {
    FeedResponse response = FeedPrefetchCache.get(getPageKey());
    if (response != null && !CollectionUtils.isEmpty(response.getItems())) {
      return response;
    } else {
      response = new FeedResponse();
      // An empty response stands in for a miss, since the callable result must not be null.
      response.mFeeds = Collections.emptyList();
    }
    return response;
  }

  @Override
  protected boolean isCacheable() {
    return true;
  }

  protected abstract String getPageKey();

  @Override
  protected final Observable<FeedResponse> requestData() {
    return createRequest().doOnNext(ConsumerWrapper.wrap(this::cacheResponse));
  }

  private void cacheResponse(FeedResponse result) {
    Log.i("HomeFeedPageList", "result = " + result.getItems().size());
    if (isRefresh()) {
      // Only first pages are cached, with -1 passed as the expiry.
      DiskCache.put(getPageKey(), result, FeedResponse.class, -1L);
    }
  }

  @Override
  public int mapIndex(int index) {
    // Returns the previous stored value and stores the new index: given 5 while holding 3, it
    // returns 3 and keeps 5.
    int temp = retainCount;
    retainCount = index;
    return temp;
  }

  protected final int getRetainCount() {
    return retainCount;
  }

  private final static class RealShowListener implements PageCallback {
    @Override
    public void onStartLoading(boolean firstPage, boolean empty) {
      // Launch tracking looks only at the first page; later pages are ignored.
      if (firstPage) {
        LaunchTracker.getInstance().onDataFetchStart();
      }
    }

    @Override
    public void onFinishLoading(boolean firstPage, boolean empty) {
      if (firstPage) {
        LaunchTracker.getInstance().onDataFetchFinished(empty);
      }
    }

    @Override
    public void onError(boolean firstPage, Throwable e) {
      if (firstPage) {
        LaunchTracker.getInstance().onDataFetchFailed();
      }
    }
  }

}
