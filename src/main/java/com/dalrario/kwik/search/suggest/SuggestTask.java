/*
 * Loads suggestion pages for the current keyword and sort order from the search API, and reports
 * each loaded batch together with the keyword that produced it.
 */
package com.dalrario.kwik.search.suggest;

import android.text.TextUtils;

import com.dalrario.kwik.model.response.SearchSuggestResponse;
import com.dalrario.kwik.retrofit.c.BasePager;
import com.dalrario.kwik.search.api.SearchApiProvider;
import com.dalrario.kwik.search.log.SearchLogReporter;
import com.dalrario.retrofit.function.ResponseMapFunction;

import io.reactivex.Observable;

import java.util.List;

class SuggestTask extends BasePager<SearchSuggestResponse, String> {
  private String keyword;
  /**
   * Keyword captured when the request is built, so the report in onItemsLoaded names the query
   * behind those items even if setKeyword has changed keyword since.
   */
  private String lastKeyword;
  private String order = "combine";

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  public void setOrder(String order) {
    // Null or empty falls back to "combine".
    this.order = TextUtils.isEmpty(order) ? "combine" : order;
  }

  @Override
  protected Observable<SearchSuggestResponse> onCreateRequest() {
    lastKeyword = keyword;
    return SearchApiProvider.getService().getSuggestions(keyword, order).map(new ResponseMapFunction<>());
  }

  @Override
  protected void onItemsLoaded(SearchSuggestResponse response, List<String> newItems) {
    super.onItemsLoaded(response, newItems);
    SearchLogReporter.reportAssociativeWords(lastKeyword, newItems);
  }

  @Override
  public void refresh() {
    // Cancels the request in flight before the base refresh starts a new one.
    cancelRequest();
    super.refresh();
  }
}
