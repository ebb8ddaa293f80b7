/*
 * Picks the grid card layout and its presenters by the AppConfig.isUVideo flag, so callers get a
 * matching set from one flavor. createPresenter passes type through unchanged; on the non-UVideo
 * side it becomes TitleCardPresenter's mode, where 2 shows likes and 3 shows time.
 */
package com.dalrario.kwik.homepage.feed.grid.factory;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.card.FeedInfoPresenter;
import com.dalrario.kwik.homepage.feed.card.FeedMarkPresenter;
import com.dalrario.kwik.homepage.feed.card.item.PicMarkPresenter;
import com.dalrario.kwik.homepage.feed.card.item.TitleCardPresenter;
import com.dalrario.kwik.mvps.Presenter;

public final class FeedPresenterFactory {

  public static int getLayoutRes() {
    if (AppConfig.isUVideo) {
      return R.layout.list_item_photo_grid_corner_full_screen;
    } else {
      return R.layout.list_item_photo_grid_corner_full_screen_brazil;
    }
  }

  public static Presenter createMarkPresenter() {
    if (AppConfig.isUVideo) {
      return new FeedMarkPresenter();
    } else {
      return new PicMarkPresenter();
    }
  }

  public static Presenter createPresenter(int type) {
    if (AppConfig.isUVideo) {
      return new FeedInfoPresenter(type);
    } else {
      return new TitleCardPresenter(type);
    }
  }
}
