package com.dalrario.networking.page;

/**
 * A {@link PageCallback} that does nothing, for listeners that need only some of the calls.
 */
public class PageCallbackAdapter implements PageCallback {
  @Override
  public void onStartLoading(boolean firstPage, boolean fromCache) {
  }

  @Override
  public void onFinishLoading(boolean firstPage, boolean fromCache) {
  }

  @Override
  public void onError(boolean firstPage, Throwable error) {
  }
}
