/*
 * A single page of drafts that copies the input into its own list, skips the copy when the input
 * is empty and always reports that no further page exists.
 */
package com.dalrario.kwik.draft.model;

import com.dalrario.kwik.model.response.paging.PageResult;
import com.dalrario.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class DraftResponse implements PageResult<Draft> {
  public final List<Draft> items = new ArrayList<>();

  public DraftResponse(List<Draft> items) {
    if (!CollectionUtils.isEmpty(items)) {
      this.items.addAll(items);
    }
  }

  @Override
  public List<Draft> getItems() {
    return items;
  }

  @Override
  public boolean hasMore() {
    return false;
  }

}
