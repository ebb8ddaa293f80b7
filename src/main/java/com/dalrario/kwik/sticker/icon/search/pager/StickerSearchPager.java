/*
 * Pages sticker search results from a remote search endpoint, forty items per request, and wraps
 * each response as a StickerSearchResult for BasePager. createRequest builds each call through
 * requestSearch, which picks the query and the language, while computeNextOffset derives the
 * offset from the last loaded page. Callers change the term with setQuery and then call reset, so
 * the next load starts again at offset zero.
 */
package com.dalrario.kwik.sticker.icon.search.pager;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.retrofit.c.BasePager;
import com.dalrario.kwik.sticker.icon.api.StickerApiProvider;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;
import com.dalrario.kwik.sticker.icon.model.StickerSearchResult;
import com.dalrario.kwik.sticker.icon.model.giphy.GiphyPagination;
import com.dalrario.kwik.sticker.icon.model.giphy.GiphyResponse;

import io.reactivex.Observable;

import java.util.Locale;

public class StickerSearchPager extends BasePager<StickerSearchResult, StickerInfo> {
  private final String defaultQuery;
  private String query;

  public StickerSearchPager(String defaultQuery) {
    this.query = "";
    this.defaultQuery = defaultQuery;
  }

  @Override
  public void reset() {
    // Cancels any in-flight request before the base reset, so a response for the old query cannot
    // arrive after the pages are cleared.
    this.cancelRequest();
    super.reset();
  }

  @Override
  protected Observable<StickerSearchResult> createRequest() {
    return this.requestSearch().map((response) -> {
      return toModel(response);
    });
  }

  private static StickerSearchResult toModel(GiphyResponse response) {
    return new StickerSearchResult(response);
  }

  private Observable<GiphyResponse> requestSearch() {
    String query = "";
    // Stays "en" in both branches when AppConfig.isUVideo is set; only otherwise is it replaced.
    String language = "en";
    // An empty query falls back to the default search term.
    if ("".equals(this.query)) {
      query = this.defaultQuery;
      if (!AppConfig.isUVideo) {
        language = "br";
      }
    } else {
      query = this.query;
      if (!AppConfig.isUVideo) {
        language = Locale.getDefault().getLanguage();
      }
    }

    return StickerApiProvider.getService().searchStickers("https://api.giphy.com/v1/stickers/search", "YOUR_GIPHY_API_KEY", query, 40, this.computeNextOffset(), null, language, "json");
  }

  public String getQuery() {
    return this.query;
  }

  public void setQuery(final String query) {
    this.query = query;
  }

  private int computeNextOffset() {
    // The first page always starts at offset zero.
    if (this.isFirstPage()) {
      return 0;
    } else {
      GiphyPagination mPagination = this.getLatestPage().mGiphyResponse.mPagination;
      // The next page starts where the last one ended: a page with offset 40 and count 40 gives
      // 80.
      return mPagination.mOffset + mPagination.mCount;
    }
  }
}
