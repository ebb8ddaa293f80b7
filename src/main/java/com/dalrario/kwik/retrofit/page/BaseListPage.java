package com.dalrario.kwik.retrofit.page;

import com.dalrario.kwik.model.response.paging.PageResult;
import com.dalrario.networking.page.NetworkPageList;
import com.dalrario.util.CollectionUtils;

import java.util.List;

/**
 * This is a page list whose pages are ListResponse objects with MODEL items.
 */
public abstract class BaseListPage<RESPONSE extends PageResult<MODEL>, MODEL> extends NetworkPageList<RESPONSE, MODEL> {
  @Override
  protected boolean shouldLoad(boolean force, RESPONSE lastResponse) {
    return checkLoadable(force, lastResponse);
  }

  protected boolean hasMore(RESPONSE response) {
    return response.hasMore();
  }

  protected boolean checkLoadable(boolean force, RESPONSE response) {
    // A load that is not forced is always allowed; a forced one needs a previous response with
    // items.
    return !force || response != null && !CollectionUtils.isEmpty(response.getItems());
  }

  @Override
  protected boolean hasMoreInResponse(RESPONSE response) {
    return hasMore(response);
  }

  @Override
  protected void onLoadItems(RESPONSE response, List<MODEL> items) {
    appendItems(response, items);
  }

  protected void appendItems(RESPONSE response, List<MODEL> items) {
    // The first page replaces the list; later pages append.
    if (isFirstPage()) {
      items.clear();
    }
    List<MODEL> newItems = response.getItems();
    // A page with null items adds nothing, but the first page has still cleared the list.
    if (newItems == null) {
      return;
    }
    // Duplicates are kept by default; when turned off, each check is a linear contains(), so
    // appending is quadratic.
    if (allowsDuplicates()) {
      items.addAll(newItems);
    } else {
      for (MODEL item : newItems) {
        if (!items.contains(item)) {
          items.add(item);
        }
      }
    }
  }

  protected boolean allowsDuplicates() {
    return true;
  }
}
