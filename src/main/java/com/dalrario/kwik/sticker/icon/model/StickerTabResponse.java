package com.dalrario.kwik.sticker.icon.model;

import com.dalrario.kwik.model.response.paging.PageResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The stickers of one tab. The tab request takes no cursor, so one page holds the whole tab.
 */
public class StickerTabResponse implements PageResult<StickerInfo> {
  @SerializedName("stickers")
  public List<StickerInfo> mStickers;

  @Override
  public List<StickerInfo> getItems() {
    return mStickers;
  }

  @Override
  public boolean hasMore() {
    return false;
  }
}
