/*
 * Prefetching feed page list that, on refresh loads, fetches an operation response alongside the
 * feed request and saves it in OperationCacheManager under getCacheKey(). Each loaded page's feeds
 * go to that manager for operation insertion unless a refresh is still in progress. Feeds carrying
 * an operation are removed from the operation cache and are not passed on to the base listener
 * notification. Subclasses supply the cache key and the operation type.
 */
package com.dalrario.kwik.homepage.feed;

import com.dalrario.kwik.homepage.feed.api.FeedApi;
import com.dalrario.kwik.homepage.feed.util2.OperationCacheManager;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.kwik.model.response.OperationResponse;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.KwaiSchedulers;

import io.reactivex.Observable;

import java.util.List;

public abstract class HomeFeedOperationPageList extends PrefetchFeedPageList {
  public HomeFeedOperationPageList(int startPage) {
    super(startPage);
  }

  @Override
  protected Observable<FeedResponse> createObservable() {
    // for home feed, we will zip a request for operations
    if (isRefresh()) {
      // zip emits once both requests finish and fails if either fails, so a failed operation fetch
      // fails the whole refresh; the feed response passes through unchanged.
      return Observable.zip(super.createObservable(), fetchOperations(), this::mergeOperations);
    } else {
      return super.createObservable();
    }
  }

  private FeedResponse mergeOperations(FeedResponse response, OperationResponse operationResponse) {
    OperationCacheManager.saveOperations(getCacheKey(), operationResponse);
    return response;
  }

  @Override
  protected void onFeedPage(FeedResponse response, List<Feed> items) {
    super.onFeedPage(response, items);
    // refreshing is inherited; isRefresh() tells the manager whether these items belong to a
    // first-page load.
    if (!refreshing) {
      OperationCacheManager.insertOperations(isRefresh(), getCacheKey(), items);
    }
  }

  private Observable<OperationResponse> fetchOperations() {
    return FeedApi.getFeedApi().fetchOperation(getOperationType())
            .observeOn(KwaiSchedulers.DEFAULT_SCHEDULER)
            .map(new ResponseMapFunction<>());
  }

  protected abstract String getCacheKey();

  protected abstract int getOperationType();

  @Override
  protected boolean notifyListeners(Feed item) {
    if (item.mOperation != null) {
      OperationCacheManager.removeOperationFeed(getCacheKey(), item);
      return false;
    } else {
      return super.notifyListeners(item);
    }
  }
}
