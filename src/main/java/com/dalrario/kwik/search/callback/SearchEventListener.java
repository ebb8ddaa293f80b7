/*
 * Declares one callback receiving an event key, a repeat count and a setPage string.
 */
package com.dalrario.kwik.search.callback;

public interface SearchEventListener {
  public void onSearchEvent(String eventKey, int repeatCount, String setPage);
}
