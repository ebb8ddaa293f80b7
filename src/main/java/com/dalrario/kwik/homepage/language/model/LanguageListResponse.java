/*
 * Wraps a list of language items as a PageResult so the paging list machinery can consume it as a
 * single page.
 */
package com.dalrario.kwik.homepage.language.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.response.paging.PageResult;

import java.util.List;

public class LanguageListResponse implements PageResult<LanguageItem> {
  public LanguageListResponse(List<LanguageItem> items) {
    mLanguageItems = items;
  }

  @SerializedName("languages")
  public List<LanguageItem> mLanguageItems;

  @Override
  public List<LanguageItem> getItems() {
    return mLanguageItems;
  }

  @Override
  public boolean hasMore() {
    // Returning false ends paging after the first page, which already contains every language.
    return false;
  }
}
