/*
 * Pages one sticker tab by calling fetchStickerTab with the keyword for every page. The first
 * page's response is written to CacheManager in the background and read back from it when the
 * request fails. The first page also gets the entrance item prepended, which StickerAdapter
 * renders with StickerEntranceHolder.
 */
package com.dalrario.kwik.sticker.icon.ui.paging;

import com.dalrario.kwik.retrofit.c.BasePager;
import com.dalrario.kwik.sticker.icon.api.StickerApiProvider;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;
import com.dalrario.kwik.sticker.icon.model.StickerTabResponse;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.cache.CacheManager;

import io.reactivex.Observable;

import java.util.List;

public class StickerPagedSource extends BasePager<StickerTabResponse, StickerInfo> {

  private final String keyword;

  public StickerPagedSource(String keyword) {
    this.keyword = keyword;
  }

  @Override
  protected Observable<StickerTabResponse> onCreateRequest() {
    if (isFirstPage()) {
      // The first page is cached and served from the cache when the request fails.
      return StickerApiProvider.getService().fetchStickerTab(keyword)
          .map(new ResponseMapFunction<StickerTabResponse>())
          .doOnNext(this::cacheAsync)
          .onErrorReturn(this::fallbackOnError);
    } else {
      return StickerApiProvider.getService().fetchStickerTab(keyword)
          .map(new ResponseMapFunction<StickerTabResponse>());
    }
  }

  /**
   * The write is only scheduled here, so the response continues downstream without waiting for it.
   */
  private void cacheAsync(StickerTabResponse response) {
    KwaiSchedulers.ASYNC.scheduleDirect(() -> cacheResponse(response));
  }

  private void cacheResponse(StickerTabResponse response) {
    storeResponse(response);
  }

  private StickerTabResponse fallbackOnError(Throwable e) {
    return loadCachedResponse();
  }

  @Override
  protected void onLoadItemFromResponse(StickerTabResponse response, List<StickerInfo> items) {
    super.onLoadItemFromResponse(response, items);
    if (isFirstPage()) {
      // Entrance item shown at the top of the first page.
      StickerInfo sticker = new StickerInfo();
      // Type 0 is what StickerAdapter turns into the entrance holder, and index 0 keeps it in the
      // first grid cell.
      sticker.mType = 0;
      sticker.mImageUri = "asset:///giphy_entrance.gif";
      items.add(0, sticker);
    }
  }

  private StickerTabResponse loadCachedResponse() {
    return (StickerTabResponse) CacheManager.get(cacheKey(), StickerTabResponse.class);
  }

  private void storeResponse(StickerTabResponse response) {
    // A response with an empty item list is not stored, so it cannot overwrite an earlier cached
    // page.
    if (CollectionUtils.isEmpty(response.getItems())) {
      return;
    }
    CacheManager.put(cacheKey(), response, StickerTabResponse.class, -1L);
  }

  private String cacheKey() {
    // Lower-casing makes keywords that differ only in case, such as Funny and funny, share one
    // cache entry.
    return "icon-sticker-response-" + keyword.toLowerCase();
  }
}
