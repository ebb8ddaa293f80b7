/*
 * Declares one method that returns a keyword string, taking no arguments.
 */
package com.dalrario.kwik.search.callback;

public interface KeywordProvider {
  public String getKeyword();
}
