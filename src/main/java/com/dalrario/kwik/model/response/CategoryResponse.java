/*
 * Gson-mapped response that exposes its "channels" array as untyped page items; hasMore is fixed
 * to false, so paging stops after one page.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.response.paging.PageResult;

import java.util.List;

public class CategoryResponse implements PageResult<Object> {
  @SerializedName("channels")
  public List<Object> mCategories;

  @Override
  public boolean hasMore() {
    return false;
  }

  @Override
  public List<Object> getItems() {
    return mCategories;
  }
}
