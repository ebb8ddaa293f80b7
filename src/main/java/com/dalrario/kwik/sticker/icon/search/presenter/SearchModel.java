/*
 * Holds the context shared by every search presenter: the fragment that hosts the search, the
 * activity that registers back-press listeners, and an optional event bus.
 */
package com.dalrario.kwik.sticker.icon.search.presenter;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.sticker.icon.search.StickerSearchFragment;

import org.greenrobot.eventbus.EventBus;

public final class SearchModel {
  public StickerSearchFragment pager;
  public HostActivity eventRegistry;
  /**
   * SearchPresenter checks this for null before registering, so it may be left unset.
   */
  public EventBus eventBus;

  public SearchModel() {
  }
}
