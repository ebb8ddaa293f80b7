/*
 * Declares callbacks for load success, load failure, and a per-tab search result with an error
 * message.
 */
package com.dalrario.kwik.search.callback;

public interface SearchPageListener {
  public void onLoadSuccess();

  public void onLoadFailed();

  public void onSearchResult(int tabType, String errMsg);
}
