/*
 * Paging contract for a page of results: the items on this page and whether another page follows.
 */
package com.dalrario.kwik.model.response.paging;

import java.util.List;

public interface PageResult<MODEL> {
  List<MODEL> getItems();

  boolean hasMore();
}
