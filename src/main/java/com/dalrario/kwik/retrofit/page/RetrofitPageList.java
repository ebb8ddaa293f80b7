package com.dalrario.kwik.retrofit.page;

import com.dalrario.kwik.model.response.paging.PageResult;

import java.util.List;

import io.reactivex.Observable;

/**
 * A page list whose pages are server replies. A subclass makes the request of the next page under
 * one of the names below (createRequest, onCreateRequest, createObservable, requestPage, fetchPage
 * or createLoadObservable), and may take over adding a page's items (onPageLoaded, onItemsLoaded,
 * onLoadItemFromResponse, addPageItems or addItems) and telling whether more pages follow
 * (hasMorePages or isLastPage). Each name hands on to the next, the last to the default.
 *
 * With {@link #useCache()}, the first load takes its page from {@link #createCacheObservable()}
 * and asks the server only when that fails.
 */
public abstract class RetrofitPageList<PAGE extends PageResult<MODEL>, MODEL>
    extends BaseListPage<PAGE, MODEL> {

  @Override
  protected Observable<PAGE> createRequest() {
    Observable<PAGE> request = onCreateRequest();
    if (request != null && useCache() && isFirstPage() && getLatestPage() == null) {
      Observable<PAGE> cache = createCacheObservable();
      if (cache != null) {
        return cache.onErrorResumeNext(request);
      }
    }
    return request;
  }

  protected Observable<PAGE> onCreateRequest() {
    return createObservable();
  }

  protected Observable<PAGE> createObservable() {
    return requestPage();
  }

  protected Observable<PAGE> requestPage() {
    return fetchPage();
  }

  protected Observable<PAGE> fetchPage() {
    return createLoadObservable();
  }

  /**
   * The request when no other name makes one: none, so nothing loads.
   */
  protected Observable<PAGE> createLoadObservable() {
    return null;
  }

  protected boolean useCache() {
    return isCacheEnabled();
  }

  protected boolean isCacheEnabled() {
    return false;
  }

  protected Observable<PAGE> createCacheObservable() {
    return null;
  }

  @Override
  protected void appendItems(PAGE page, List<MODEL> items) {
    onPageLoaded(page, items);
  }

  protected void onPageLoaded(PAGE page, List<MODEL> items) {
    onItemsLoaded(page, items);
  }

  protected void onItemsLoaded(PAGE page, List<MODEL> items) {
    onLoadItemFromResponse(page, items);
  }

  protected void onLoadItemFromResponse(PAGE page, List<MODEL> items) {
    addPageItems(page, items);
  }

  protected void addPageItems(PAGE page, List<MODEL> items) {
    addItems(page, items);
  }

  /**
   * The first page replaces the items, later ones are appended.
   */
  protected void addItems(PAGE page, List<MODEL> items) {
    super.appendItems(page, items);
  }

  @Override
  protected boolean hasMore(PAGE page) {
    return hasMorePages(page);
  }

  protected boolean hasMorePages(PAGE page) {
    return !isLastPage(page);
  }

  protected boolean isLastPage(PAGE page) {
    return !super.hasMore(page);
  }

  public PAGE getLastResponse() {
    return getLatestPage();
  }

  public PAGE getLatestResponse() {
    return getLatestPage();
  }

  public boolean isRefresh() {
    return isFirstPage();
  }

  public boolean isRequestRunning() {
    return isLoading();
  }

  public void cancelRequest() {
    cancel();
  }

  public void clearItems() {
    clear();
  }
}
