/*
 * Declares a getter and setter for an int position, a keyword setter, and change and submit
 * callbacks for a keyword.
 */
package com.dalrario.kwik.search.callback;

public interface SearchViewCallback {
  int getPosition();

  void onKeywordChanged(String newKeyword);

  void onKeywordSubmit(String newKeyword);

  void setKeyword(String keyword);

  void setPosition(int position);
}
