package com.dalrario.networking.page;

import com.dalrario.networking.list.ListRequest;
import com.dalrario.retrofit.utils.KwaiSchedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * The page list: {@link #createRequest()} makes the request for the next page (or the first, while
 * {@link #isFirstPage()}), each page that arrives is handed to {@link #onLoadItems} on the main
 * thread together with the items, and {@link #hasMoreInResponse} tells whether another page
 * follows it. Callbacks hear of each load's start, finish and failure.
 */
public abstract class PageDataSource<PAGE, MODEL>
    implements BasePageList<PAGE, MODEL>, PageProvider<PAGE, MODEL>, PageRequest<PAGE, MODEL>,
    ListRequest<PAGE, MODEL> {
  private final List<MODEL> items = new ArrayList<>();
  private final List<PageCallback> callbacks = new CopyOnWriteArrayList<>();
  private PAGE latestPage;
  private boolean hasMore = true;
  private boolean loading;
  private boolean firstPage = true;
  private boolean invalidated = true;
  private Disposable request;

  /** The request for the page to load next; null when there is nothing to load. */
  protected abstract Observable<PAGE> createRequest();

  /** Whether another page follows this one. */
  protected abstract boolean hasMoreInResponse(PAGE page);

  /** Puts the page's items into the list (the first page's in place of the old ones). */
  protected abstract void onLoadItems(PAGE page, List<MODEL> items);

  /**
   * Whether to send the request at all; nextPage is true for a page after the first, lastPage is
   * the page loaded before.
   */
  protected boolean shouldLoad(boolean nextPage, PAGE lastPage) {
    return true;
  }

  @Override
  public void addCallback(PageCallback callback) {
    if (!callbacks.contains(callback)) {
      callbacks.add(callback);
    }
  }

  @Override
  public void removeCallback(PageCallback callback) {
    callbacks.remove(callback);
  }

  @Override
  public void load() {
    if (latestPage == null) {
      loadPage(true);
    } else {
      loadNextPage();
    }
  }

  @Override
  public void refresh() {
    loadPage(true);
  }

  @Override
  public void loadNextPage() {
    if (hasMore && !loading) {
      loadPage(false);
    }
  }

  private void loadPage(final boolean fromStart) {
    if (!shouldLoad(!fromStart, latestPage)) {
      return;
    }
    cancel();
    firstPage = fromStart;
    Observable<PAGE> observable = createRequest();
    if (observable == null) {
      return;
    }
    loading = true;
    notifyStartLoading(fromStart, false);
    request = observable.observeOn(KwaiSchedulers.MAIN).subscribe(
        page -> onPage(page, fromStart),
        error -> {
          loading = false;
          notifyError(fromStart, error);
        },
        () -> loading = false);
  }

  private void onPage(PAGE page, boolean fromStart) {
    latestPage = page;
    hasMore = hasMoreInResponse(page);
    onLoadItems(page, items);
    loading = false;
    invalidated = false;
    firstPage = false;
    notifyFinishLoading(fromStart, false);
  }

  @Override
  public void reset() {
    cancel();
    items.clear();
    latestPage = null;
    hasMore = true;
    firstPage = true;
    invalidated = true;
  }

  @Override
  public void cancel() {
    if (request != null) {
      request.dispose();
      request = null;
    }
    loading = false;
  }

  /**
   * Takes a page that came from elsewhere (another list's load, a cache) as if this list had just
   * loaded it.
   */
  public void publishResult(boolean fromCache, PAGE page) {
    boolean fromStart = firstPage;
    latestPage = page;
    hasMore = hasMoreInResponse(page);
    onLoadItems(page, items);
    invalidated = false;
    firstPage = false;
    notifyFinishLoading(fromStart, fromCache);
  }

  /** Takes the page as the one loaded last, so that the next load continues after it. */
  protected void setLatestPage(PAGE page) {
    latestPage = page;
  }

  public boolean isFirstPage() {
    return firstPage;
  }

  @Override
  public boolean hasMore() {
    return hasMore;
  }

  @Override
  public boolean isLoading() {
    return loading;
  }

  @Override
  public boolean isInvalidated() {
    return invalidated;
  }

  @Override
  public boolean isEmpty() {
    return items.isEmpty();
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public List<MODEL> getItems() {
    return new ArrayList<>(items);
  }

  public MODEL getItem(int index) {
    return items.get(index);
  }

  public int indexOf(MODEL item) {
    return items.indexOf(item);
  }

  public boolean contains(MODEL item) {
    return items.contains(item);
  }

  @Override
  public PAGE getLatestPage() {
    return latestPage;
  }

  @Override
  public void add(MODEL item) {
    items.add(item);
  }

  @Override
  public void add(int index, MODEL item) {
    items.add(index, item);
  }

  public void addAll(Collection<? extends MODEL> newItems) {
    items.addAll(newItems);
  }

  @Override
  public boolean remove(MODEL item) {
    return items.remove(item);
  }

  @Override
  public void replace(int index, MODEL item) {
    items.set(index, item);
  }

  @Override
  public void clear() {
    items.clear();
  }

  protected void notifyStartLoading(boolean firstPage, boolean fromCache) {
    for (PageCallback callback : callbacks) {
      callback.onStartLoading(firstPage, fromCache);
    }
  }

  protected void notifyFinishLoading(boolean firstPage, boolean fromCache) {
    for (PageCallback callback : callbacks) {
      callback.onFinishLoading(firstPage, fromCache);
    }
  }

  /** Tells the callbacks that the items changed in place, as a first page's finished load does. */
  public void notifyChanged() {
    notifyFinishLoading(true, false);
  }

  protected void notifyError(boolean firstPage, Throwable error) {
    for (PageCallback callback : callbacks) {
      callback.onError(firstPage, error);
    }
  }
}
