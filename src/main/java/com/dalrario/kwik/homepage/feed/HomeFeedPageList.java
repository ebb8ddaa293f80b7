package com.dalrario.kwik.homepage.feed;

import android.util.Log;

import com.dalrario.kwik.feed.BaseFeedPresenter;
import com.dalrario.kwik.homepage.feed.util.prefetch.FeedPrefetchCache;
import com.dalrario.kwik.lifecycle.LaunchTracker;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.kwik.module.impl.detail.PageIndexMapper;
import com.dalrario.networking.page.PageCallback;
import com.dalrario.retrofit.function.ConsumerWrapper;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.cache.DiskCache;

import io.reactivex.Observable;

import java.util.List;
import java.util.NoSuchElementException;

public abstract class HomeFeedPageList extends BaseFeedPresenter<FeedResponse>
        implements PageIndexMapper {
  private int retainCount;
  private boolean loading;
  private FeedResponse cachedPage;

  public HomeFeedPageList() {
    addCallback(new RealShowListener());
  }

  protected boolean isEndless() {
    return false;
  }

  @Override
  protected boolean shouldLoad(boolean nextPage, FeedResponse lastPage) {
    return super.shouldLoad(nextPage, lastPage) && (!nextPage || canLoadMore());
  }

  protected boolean canLoadMore() {
    // Blocks more loading while a cache read from a refresh is in progress.
    return hasMore() && !loading;
  }

  @Override
  protected abstract Observable<FeedResponse> createObservable();

  /**
   * The base serves this in place of the first page and asks the server only when it fails, so a
   * miss ends in an error.
   */
  @Override
  protected final Observable<FeedResponse> createCacheObservable() {
    if (isRefresh()) {
      // loading is cleared when the cache read ends, whether it hit or missed.
      loading = true;
      return Observable.fromCallable(this::readCache).subscribeOn(KwaiSchedulers.DEFAULT_SCHEDULER)
          .doFinally(() -> loading = false);
    }
    // Only refreshes read from cache; a null return means no cached page for later pages.
    return null;
  }

  private FeedResponse readCache() {
    FeedResponse response = FeedPrefetchCache.loadTagFeedCache(getPageKey());
    if (response != null && !CollectionUtils.isEmpty(response.getItems())) {
      cachedPage = response;
      return response;
    }
    throw new NoSuchElementException("no cached page for " + getPageKey());
  }

  @Override
  protected boolean isCacheEnabled() {
    return true;
  }

  protected abstract String getPageKey();

  @Override
  protected final Observable<FeedResponse> onCreateRequest() {
    return createObservable().doOnNext(ConsumerWrapper.wrap(this::cacheResponse));
  }

  @Override
  protected void onPageLoaded(FeedResponse page, List<Feed> items) {
    onFeedPage(page, page.getItems());
    super.onPageLoaded(page, items);
    boolean fromCache = page == cachedPage;
    cachedPage = null;
    onPageLoaded(fromCache, page);
    setRefreshing(false, page);
  }

  /** Sees a page's new feeds before they join the list; may change them in place. */
  protected void onFeedPage(FeedResponse page, List<Feed> newFeeds) {
  }

  /** Told after a page's feeds joined the list, while isFirstPage() still tells its place. */
  protected void onPageLoaded(boolean fromCache, FeedResponse page) {
  }

  /** Told with false once each load has ended; a page list starts out refreshing. */
  protected void setRefreshing(boolean refreshing, FeedResponse response) {
  }

  @Override
  protected void notifyError(boolean firstPage, Throwable error) {
    super.notifyError(firstPage, error);
    onLoadError(error);
  }

  /** Told of each load that failed. */
  protected void onLoadError(Throwable error) {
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
