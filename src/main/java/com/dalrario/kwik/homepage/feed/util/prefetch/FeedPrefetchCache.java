/*
 * Runs two background prefetches for the home feed. Tag feeds: while tag prefetch is enabled, each
 * pending tab item with a tag id is fetched from the hot-feed API on the IO scheduler. The first
 * response is stored in CacheManager under that tag's key, and loadTagFeedCache later reads it
 * back, filtered by photo type. Covers: queueFeedsForPrefetch replaces the queue with at most the
 * first 12 feeds. While startPrefetch has set the running flag, prefetchNext downloads one cover
 * into Fresco's disk cache at a time and chains to the next from the request callback.
 * stopPrefetch clears the flag, so the chain ends when the request in flight finishes.
 */
package com.dalrario.kwik.homepage.feed.util.prefetch;

import android.annotation.SuppressLint;
import android.util.Pair;

import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.homepage.feed.api.FeedApi;
import com.dalrario.kwik.homepage.feed.tabs.HomeTabItem;
import com.dalrario.kwik.homepage.feed.tabs.HomeTabsCreator;
import com.dalrario.kwik.image.ImageCallerContext;
import com.dalrario.kwik.image.tools.ImageRequests;
import com.dalrario.kwik.image.tools.PhotoImageSize;
import com.dalrario.kwik.init.module.AdColdStartInitModule;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.cache.CacheManager;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ThreadPools;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public final class FeedPrefetchCache {
  /**
   * One hour, that is 3,600,000 milliseconds.
   */
  public static final long CACHE_EXPIRY_MS = TimeUnit.HOURS.toMillis(1);
  /**
   * Tab items walked by prefetchTagFeeds; when null or empty, that method returns without doing
   * anything.
   */
  private static List<HomeTabItem> pendingFeeds;
  private static boolean tagPrefetchEnabled;

  /**
   * Feeds awaiting cover prefetch, in list order. prefetchNext polls it both from the thread that
   * calls it and from Fresco callbacks on ThreadPools.ioExecutor.
   */
  private static final Deque<Feed> feedQueue = new LinkedBlockingDeque<>();
  /**
   * Checked before each poll, so clearing it ends the chain once the current request reports back.
   */
  private static boolean prefetchRunning;

  /**
   * The three key builders only differ in suffix; id 7 gives "7_tag_prefetch_cache_key",
   * "7_operation_cache_key" or "7_tag_api_cache_key".
   */
  public static String tagPrefetchCacheKey(int id) {
    return id + "_tag_prefetch_cache_key";
  }

  public static String operationCacheKey(int id) {
    return id + "_operation_cache_key";
  }

  public static String tagApiCacheKey(int id) {
    return id + "_tag_api_cache_key";
  }

  @SuppressLint("CheckResult")
  private static void prefetchTagFeeds() {
    if (CollectionUtils.isEmpty(pendingFeeds)) {
      return;
    }

    // The cache is checked once before the network call and again after it, so an entry written
    // for that tag while the blocking fetch ran is not overwritten. The whole chain runs on
    // KwaiSchedulers.IO, so blockingFirst stalls that thread rather than the caller. An error ends
    // the stream, which leaves the remaining tabs unfetched, and the error is printed.
    Observable.fromIterable(pendingFeeds)
        .filter(FeedPrefetchCache::isTagPrefetchEnabled)
        .filter(FeedPrefetchCache::hasValidTag)
        .filter(FeedPrefetchCache::isNotCached)
        .map(FeedPrefetchCache::toPrefetchPair)
        .filter(FeedPrefetchCache::isPairNotCached)
        .doOnNext(FeedPrefetchCache::cachePrefetchResult)
        .subscribeOn(KwaiSchedulers.IO)
        .subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);
  }

  /**
   * The flag is read per item, so disableTagPrefetch during a run filters out the tabs not yet
   * reached.
   */
  private static boolean isTagPrefetchEnabled(HomeTabItem tabItem) {
    return tagPrefetchEnabled;
  }

  private static boolean hasValidTag(HomeTabItem tabItem) {
    return tabItem.tagId != -1;
  }

  private static boolean isNotCached(HomeTabItem tabItem) {
    return !CacheManager.contains(tagPrefetchCacheKey(tabItem.tagId));
  }

  private static Pair toPrefetchPair(HomeTabItem tabItem) {
    // Waits for the first response of the tag request; an empty or failed request throws here and
    // terminates the stream.
    return new Pair(tabItem, fetchTagFeeds(tabItem.tagId).blockingFirst());
  }

  private static boolean isPairNotCached(Pair pair) {
    return !CacheManager.contains(tagPrefetchCacheKey(((HomeTabItem)pair.first).tagId));
  }

  private static void cachePrefetchResult(Pair pair) {
    CacheManager.put(tagPrefetchCacheKey(((HomeTabItem)pair.first).tagId), pair.second, FeedResponse.class, -1L);
  }

  public static void onTagEvent(HomeTabsCreator creator) {
  }

  /**
   * Sets the flag before the walk, because the first filter of prefetchTagFeeds would otherwise
   * drop every item.
   */
  public static void enableTagPrefetch() {
    tagPrefetchEnabled = true;
    prefetchTagFeeds();
  }

  public static void disableTagPrefetch() {
    tagPrefetchEnabled = false;
  }

  public static void queueFeedsForPrefetch(List<Feed> feeds) {
    if (CollectionUtils.isEmpty(feeds)) {
      return;
    }
    // The old queue is dropped, not appended to.
    feedQueue.clear();
    // Adding in reverse with addFirst keeps list order: with 20 feeds, indices 11 down to 0 are
    // added, so feeds[0] ends at the head.
    for (int i = Math.min(12, feeds.size()) - 1; i >= 0; i--) {
      feedQueue.addFirst(feeds.get(i));
    }
    prefetchNext();
  }

  // Prefetches queued covers one at a time, moving on when each request finishes
  private static void prefetchNext() {
    if (!prefetchRunning) {
      return;
    }

    // An empty queue ends the chain.
    Feed feed = feedQueue.poll();
    if (feed == null) {
      return;
    }
    ImageRequest[] imageRequests = ImageRequests.createFeedRequests(feed, PhotoImageSize.LARGE, null);
    // With no request for this feed, the chain stops here, and the feeds still queued wait for the
    // next startPrefetch or queueFeedsForPrefetch call.
    if (imageRequests.length == 0) {
      return;
    }
    ImageCallerContext callerContext = ImageCallerContext.newBuilder()
        .setUrl(imageRequests[0].getSourceUri().toString())
        .setPhotoId(feed.mPhoto.mId)
        .build();
    // Only the first request is prefetched, at LOW priority. Success and failure both call
    // prefetchNext, so exactly one download per chain is in flight.
    Fresco.getImagePipeline().prefetchToDiskCache(imageRequests[0], callerContext, Priority.LOW).subscribe(new BaseDataSubscriber<Void>() {
      @Override
      protected void onNewResultImpl(DataSource<Void> dataSource) {
        FeedPrefetchCache.prefetchNext();
      }

      @Override
      protected void onFailureImpl(DataSource<Void> dataSource) {
        FeedPrefetchCache.prefetchNext();
      }
    }, ThreadPools.ioExecutor);
  }

  public static void startPrefetch() {
    prefetchRunning = true;
    prefetchNext();
  }

  public static void stopPrefetch() {
    prefetchRunning = false;
  }

  private static Observable<FeedResponse> fetchTagFeeds(int tagId) {
    // The experiment flag picks which API serves the hot tag feed; both get the cold-start flag
    // and the tag id, and ResponseMapFunction maps the reply to a FeedResponse.
    if (ExperimentFlags.isAlwaysEnabledB()) {
      return FeedApi.getFeedApi().fetchHot(AdColdStartInitModule.getColdStartFlag().get(), null, 2, tagId)
          .map(new ResponseMapFunction<>());
    }
    return FeedApi.getDailySelectionApi().fetchHot(AdColdStartInitModule.getColdStartFlag().get(), null, 2, tagId)
        .map(new ResponseMapFunction<>());
  }

  /**
   * Returns null when nothing is cached under the key.
   */
  public static FeedResponse loadTagFeedCache(String cacheKey) {
    FeedResponse response = (FeedResponse) CacheManager.get(cacheKey, FeedResponse.class);
    if (response == null) {
      return null;
    }

    Iterator<Feed> iterator = response.mFeeds.iterator();
    while (iterator.hasNext()) {
      Feed feed = iterator.next();
      // Feeds whose photo type is neither 1 nor 2 are removed through the iterator from the
      // returned response's mFeeds list.
      if (feed.mPhoto.mType != 2 && feed.mPhoto.mType != 1) {
        iterator.remove();
      }
    }

    return response;
  }
}
