/*
 * Declares one callback taking a tab type, an action, an int index and a keyword.
 */
package com.dalrario.kwik.search.callback;

public interface SearchLogCallback {
  public void onSearchLog(String tabType, String action, int index, String keyword);
}
