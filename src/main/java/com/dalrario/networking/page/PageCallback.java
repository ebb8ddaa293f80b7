package com.dalrario.networking.page;

/**
 * Told when a page list starts loading a page, finishes it, or fails. firstPage is true for a load
 * from the start (a refresh); the second flag of the start and finish calls is true when the page
 * comes from a cache.
 */
public interface PageCallback {
  void onStartLoading(boolean firstPage, boolean fromCache);

  void onFinishLoading(boolean firstPage, boolean fromCache);

  void onError(boolean firstPage, Throwable error);
}
