package com.dalrario.kwik.homepage.feed;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.util.Log;

import com.dalrario.kwik.events.FeedRecordEvent;
import com.dalrario.kwik.homepage.feed.record.history.FeedRecorder;
import com.dalrario.kwik.homepage.feed.logger.FeedStatReporter;
import com.dalrario.kwik.homepage.feed.selection.FeedDiscardCache;
import com.dalrario.kwik.homepage.feed.util.prefetch.FeedPrefetchCache;
import com.dalrario.kwik.homepage.feed.util2.FeedDnsResolver;
import com.dalrario.kwik.homepage.feed.util2.FeedFilter;
import com.dalrario.kwik.init.module.AdColdStartInitModule;
import com.dalrario.kwik.log.realtime.FeedCoverSetEvent;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.utils.NetworkSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.cache.CacheStore;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.internal.functions.Functions;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Page list whose first load tries, in order, recycled discarded feeds, an in-memory prefetch, a
 * disk prefetch and finally the server, then queues the next prefetch.
 */
public abstract class PrefetchFeedPageList extends HomeFeedPageList {
  private final int pageType;
  private final FeedDiscardCache discardCache;
  FeedResponse prefetchFeed;
  long prefetchExpireTime;
  /**
   * Starts true, so recordDiscardFeed does nothing until setRefreshing reports the first refresh
   * has ended.
   */
  boolean refreshing = true;
  private boolean prefetching;

  public PrefetchFeedPageList(int type) {
    super();
    this.pageType = type;
    this.discardCache = new FeedDiscardCache();
  }

  /**
   * concatArray subscribes to the sources one at a time, so a later source only runs if every
   * earlier one completed without emitting; firstElement then cancels the rest.
   */
  @Override
  protected Observable<FeedResponse> createObservable() {
    FeedStatReporter statReporter =
        new FeedStatReporter(pageType, isFirstPage(), AdColdStartInitModule.getColdStartFlag().get(), SystemClock.elapsedRealtime());
    // Sources in priority order; the first one that emits is used.
    return Observable.concatArray(
        setCallback(statReporter),
        loadMemoryPrefetch(statReporter),
        loadDiskPrefetch(statReporter),
        requestFeedsFromServer(statReporter))
        .firstElement()
        .toObservable()
        .doOnNext(this::onFeedLoaded)
        .doOnNext(this::recordDiscardFeed2);
  }

  /**
   * Every successful load that has a next page queues a prefetch of it, whichever source served
   * this one; after the last page ("no_more") nothing is asked.
   */
  private void onFeedLoaded(FeedResponse response) {
    if (response.hasMore()) {
      schedulePrefetch();
    }
  }

  private void recordDiscardFeed2(FeedResponse response) {
    recordDiscardFeed(response);
  }

  @Override
  protected void onFeedPage(FeedResponse result, List<Feed> newFeeds) {
    super.onFeedPage(result, newFeeds);
    FeedDnsResolver.resolveHosts(newFeeds);
    FeedFilter.removeIgnored(newFeeds);
  }

  @Override
  protected void setRefreshing(boolean refreshing, FeedResponse response) {
    this.refreshing = refreshing;
    super.setRefreshing(refreshing, response);
  }

  private Observable<FeedResponse> setCallback(FeedStatReporter statReporter) {
    return Observable.<FeedResponse>create((e) -> loadDiscardFeeds(statReporter,e))
        .subscribeOn(NetworkSchedulers.NETWORKING);
  }

  /**
   * Only on the first page and with at least 10 discarded feeds. The list handed out is also
   * passed to discardCache.removeAll so those feeds are not offered again. The cursor comes from
   * the last page so paging continues from there. Always completes, so the next source runs when
   * nothing was emitted.
   */
  private void loadDiscardFeeds(FeedStatReporter statReporter, ObservableEmitter e) {
    if (isFirstPage() && discardCache.getUnselected().size() >= 10) {
      final FeedResponse lastFeeds = getLatestPage();
      final List<Feed> discardFeeds = discardCache.getUnselected();
      discardCache.removeAll(discardFeeds);
      final FeedResponse response = new FeedResponse();
      response.mFeeds = discardFeeds;
      response.mCursor = lastFeeds != null ? lastFeeds.mCursor : null;
      e.onNext(response);
      logFeeds("feed from discard", response.getItems());
      statReporter.report(7, true, "discard-" + System.currentTimeMillis() + "-" + com.dalrario.kwik.AppConfig.getDid());
    }
    e.onComplete();
  }

  private Observable<FeedResponse> loadMemoryPrefetch(final FeedStatReporter statReporter) {
    return Observable.<FeedResponse>create((e) -> loadMemoryPrefetchResult(statReporter, e))
        .subscribeOn(NetworkSchedulers.NETWORKING);
  }

  /**
   * The field is cleared before emitting so one prefetch is never served twice; the stored copy
   * under the prefetch key is removed as well.
   */
  private void loadMemoryPrefetchResult(FeedStatReporter statReporter, ObservableEmitter e) {
    if (hasValidPrefetch()) {
      final FeedResponse prefetchResult = this.prefetchFeed;
      prefetchFeed = null;
      e.onNext(prefetchResult);
      logFeeds("feed from prefetch memory", prefetchResult.getItems());
      statReporter.report(7, true, prefetchResult.mLlsid);
      CacheStore.remove(getPrefetchKey());
    }
    e.onComplete();
  }

  private Observable<FeedResponse> loadDiskPrefetch(final FeedStatReporter statReporter) {
    return Observable.<FeedResponse>create((e) -> loadDiskPrefetchResult(statReporter, e))
        .subscribeOn(NetworkSchedulers.NETWORKING);
  }

  /**
   * Served only on the first page when the cached list is non-empty. During a refresh the emit is
   * delayed by 300 ms; otherwise it goes out at once.
   */
  private void loadDiskPrefetchResult(FeedStatReporter statReporter, ObservableEmitter e) throws InterruptedException {
    if (!isFirstPage()) {
      e.onComplete();
      return;
    }
    final FeedResponse prefetchCache = FeedPrefetchCache.loadTagFeedCache(getPrefetchKey());
    if (prefetchCache != null && !CollectionUtils.isEmpty(prefetchCache.mFeeds)) {
      Thread.sleep(this.refreshing ? 300L : 0L);
      e.onNext(prefetchCache);
      logFeeds("feed from prefetch cache", prefetchCache.getItems());
      statReporter.report(7, true, prefetchCache.mLlsid);
      CacheStore.remove(getPrefetchKey());
    }
    e.onComplete();
  }

  /**
   * Only reached when no local source emitted. Errors are reported with code 8 and passed on to
   * the caller.
   */
  private Observable<FeedResponse> requestFeedsFromServer(final FeedStatReporter statReporter) {
    return createFeedRequest()
        .observeOn(NetworkSchedulers.NETWORKING)
        .map(new ResponseMapFunction<>())
        .doOnNext(this::reportRequestFeed)
        .doOnError((error) -> onRequestError(statReporter, error))
        .doOnNext((response) -> onRequestSuccess(statReporter, response));
  }

  private void reportRequestFeed(FeedResponse response) {
    logFeeds("feed from request", response.getItems());
  }

  private static void onRequestError(FeedStatReporter statReporter, Throwable error) {
    statReporter.report(8, false, null);
  }

  private static void onRequestSuccess(FeedStatReporter statReporter, FeedResponse response) {
    statReporter.report(7, false, response.mLlsid);
  }

  /**
   * Skipped unless on the first page with no refresh in progress. Old feeds already known to the
   * discard cache go through discardCache.remove(feed); other old feeds missing from the new page,
   * and allowed by notifyListeners, are added with false. Once the cache holds 10 or more, the
   * list is given to FeedPrefetchCache.
   */
  void recordDiscardFeed(FeedResponse newRequest) {
    if (!isFirstPage() || this.refreshing) {
      return;
    }
    final List<Feed> oldFeeds = getItems();
    List<Feed> newList = newRequest.getItems();
    for (Feed feed : oldFeeds) {
      if (discardCache.isSelected(feed)) {
        discardCache.remove(feed);
      } else if (!newList.contains(feed) && notifyListeners(feed)) {
        discardCache.setSelected(feed,false);
      }
    }
    final List<Feed> discardFeeds = discardCache.getUnselected();
    if (discardFeeds.size() >= 10) {
      FeedPrefetchCache.queueFeedsForPrefetch(discardFeeds);
    }
    logFeeds("record discard feed", discardFeeds);
  }

  @SuppressLint("CheckResult")
  void schedulePrefetch() {
    // The prefetching flag stops overlapping requests; doFinally clears it on success, error or
    // disposal. The 300 ms timer delays the request.
    if (!hasValidPrefetch() && !this.prefetching) {
      this.prefetching = true;
      Observable.timer(300L, TimeUnit.MILLISECONDS)
          .flatMap(this::requestAfterDelay)
          .observeOn(NetworkSchedulers.NETWORKING)
          .map(new ResponseMapFunction<>())
          .doOnNext(this::savePrefetch)
          .doFinally(this::resetPrefetching)
          .subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);
    }
  }

  protected abstract Observable<ApiResponse<FeedResponse>> createFeedRequest();

  /**
   * Subclasses can return false to keep a feed out of the discard cache.
   */
  protected boolean notifyListeners(Feed feed) {
    return true;
  }

  protected abstract String getPrefetchKey();

  private ObservableSource<ApiResponse<FeedResponse>> requestAfterDelay(Long aLong) {
      return createFeedRequest();
  }

  private void savePrefetch(FeedResponse feeds) {
    this.prefetchFeed = feeds;
    // Expiry is the current time plus FeedPrefetchCache.CACHE_EXPIRY_MS; the same time is stored with the disk
    // copy, so both go stale together.
    this.prefetchExpireTime = System.currentTimeMillis() + FeedPrefetchCache.CACHE_EXPIRY_MS;
    CacheStore.put(getPrefetchKey(), feeds, FeedResponse.class, prefetchExpireTime);
    logFeeds("request prefetch feed", feeds.getItems());
    FeedPrefetchCache.queueFeedsForPrefetch(feeds.getItems());
  }

  private void resetPrefetching() {
    this.prefetching = false;
  }

  boolean hasValidPrefetch() {
    return this.prefetchFeed != null && System.currentTimeMillis() < this.prefetchExpireTime;
  }

  void logFeeds(String type, List<Feed> list) {
    Log.i("HomeFeedPrefetchPageList", "type --------------------------- " + type);
    for (Feed item : list) {
      Log.i("HomeFeedPrefetchPageList", "item = " + item.mPhoto.mId);
    }
  }

  /**
   * Everything is caught and only printed, so a failure here never reaches the caller.
   */
  public void reset() {
    try {
      super.reset();
      discardCache.clear();
      prefetchFeed = null;
      CacheStore.remove(getPrefetchKey());
    } catch (Throwable th) {
      th.printStackTrace();
    }
  }

  /**
   * Runs on the main thread and marks a feed with true in the discard cache once its cover is set,
   * but only when this list holds event.mFeed.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FeedCoverSetEvent event) {
    if (contains(event.mFeed)) {
      discardCache.setSelected(event.mFeed,true);
      Log.i("HomeFeedPrefetchPageList", "real show cover = " + event.mFeed.mPhoto.mId);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent( FeedRecordEvent event) {
    FeedRecorder.record(event.a);
  }
}
