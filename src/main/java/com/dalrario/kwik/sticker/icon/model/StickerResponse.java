package com.dalrario.kwik.sticker.icon.model;

import com.dalrario.kwik.model.response.paging.PageResult;

import java.util.List;

/**
 * Stickers read from the device (recent ones, local pictures): one page holds them all.
 */
public class StickerResponse implements PageResult<StickerInfo> {
  public List<StickerInfo> mStickerInfos;

  @Override
  public List<StickerInfo> getItems() {
    return mStickerInfos;
  }

  @Override
  public boolean hasMore() {
    return false;
  }
}
