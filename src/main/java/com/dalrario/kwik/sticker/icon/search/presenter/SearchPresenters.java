/*
 * Groups the four search presenters under one parent; each is attached to the search_layout view
 * except SearchQueryPresenter, which is added with id 0.
 */
package com.dalrario.kwik.sticker.icon.search.presenter;

import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.R;

public class SearchPresenters extends Presenter<Object, SearchModel> {
  public SearchPresenters() {
    this.addChild(R.id.search_layout, new SearchLayoutPresenter());
    this.addChild(R.id.search_layout, new SearchPresenter());
    this.addChild(0, new SearchQueryPresenter());
    this.addChild(R.id.search_layout, new SearchBackPresenter());
  }
}
