package com.dalrario.kwik.sticker.icon.model;

import com.dalrario.kwik.model.response.paging.PageResult;
import com.dalrario.kwik.sticker.icon.model.giphy.GiphyImage;
import com.dalrario.kwik.sticker.icon.model.giphy.GiphyResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A search page as stickers: each result becomes a gif sticker of its "fixed_width" rendition.
 * More pages follow while the results seen so far are fewer than the total.
 */
public class StickerSearchResult implements PageResult<StickerInfo> {
  public final GiphyResponse mGiphyResponse;
  private final List<StickerInfo> items = new ArrayList<>();

  public StickerSearchResult(GiphyResponse response) {
    mGiphyResponse = response;
    if (response.mData == null) {
      return;
    }
    for (GiphyImage image : response.mData) {
      GiphyImage.Rendition rendition = image.mImages != null ? image.mImages.get("fixed_width") : null;
      if (rendition == null || rendition.mUrl == null) {
        continue;
      }
      StickerInfo sticker = new StickerInfo();
      sticker.mId = image.mId;
      sticker.mImageUri = rendition.mUrl;
      sticker.mType = 2;
      sticker.mWidth = rendition.mWidth;
      sticker.mHeight = rendition.mHeight;
      items.add(sticker);
    }
  }

  @Override
  public List<StickerInfo> getItems() {
    return items;
  }

  @Override
  public boolean hasMore() {
    return mGiphyResponse.mPagination != null
        && mGiphyResponse.mPagination.mOffset + mGiphyResponse.mPagination.mCount
        < mGiphyResponse.mPagination.mTotalCount;
  }
}
