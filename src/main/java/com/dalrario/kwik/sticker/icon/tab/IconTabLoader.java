package com.dalrario.kwik.sticker.icon.tab;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.model.response.AppConfigResponse;
import com.dalrario.kwik.sticker.icon.ui.paging.StickerPagedSource;

import java.util.List;

/**
 * Loads the first page of every sticker tab the app config names. StickerPagedSource caches that
 * page, so the picker can show it even when its own request fails.
 */
public final class IconTabLoader {

  private IconTabLoader() {
  }

  public static void load() {
    List<AppConfigResponse.StickerTab> tabs = AppConfigStore.getStickerTabs();
    if (tabs == null) {
      return;
    }
    for (AppConfigResponse.StickerTab tab : tabs) {
      new StickerPagedSource(tab.mTagId).refresh();
    }
  }
}
