package com.dalrario.networking.page;

import java.util.List;

/**
 * A list of items loaded page by page; PAGE is the type of one loaded page (a server reply).
 */
public interface PageList<PAGE, MODEL> {
  void addCallback(PageCallback callback);

  void removeCallback(PageCallback callback);

  default void registerObserver(PageCallback callback) {
    addCallback(callback);
  }

  default void unregisterObserver(PageCallback callback) {
    removeCallback(callback);
  }

  default void addPageListener(PageCallback callback) {
    addCallback(callback);
  }

  /** Loads the first page if none is loaded yet, else the next one. */
  void load();

  /** Loads the first page again; its items replace the list. */
  void refresh();

  void loadNextPage();

  default void loadMore() {
    loadNextPage();
  }

  /** Stops a load, empties the list and forgets the loaded pages. */
  void reset();

  /** Stops a load in progress; its page is dropped. */
  void cancel();

  boolean hasMore();

  boolean isLoading();

  boolean isInvalidated();

  boolean isEmpty();

  int getCount();

  /** A copy of the items. */
  List<MODEL> getItems();

  default List<MODEL> getLoadedItems() {
    return getItems();
  }

  default int getLoadedCount() {
    return getCount();
  }

  PAGE getLatestPage();

  default PAGE getCurrent() {
    return getLatestPage();
  }

  void add(MODEL item);

  void add(int index, MODEL item);

  default void addItem(MODEL item) {
    add(item);
  }

  boolean remove(MODEL item);

  default boolean removeItem(MODEL item) {
    return remove(item);
  }

  void replace(int index, MODEL item);

  void clear();
}
