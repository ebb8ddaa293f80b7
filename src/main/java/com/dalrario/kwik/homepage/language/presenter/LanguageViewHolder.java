/*
 * Assembles the row holder from child presenters that handle window background, clicks, text,
 * selection offsets and the icon.
 */
package com.dalrario.kwik.homepage.language.presenter;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.language.model.LanguageItem;

public class LanguageViewHolder extends BaseViewHolder<LanguageItem> {
  public LanguageViewHolder() {
    // Four children are added with id 0 and look up their own subviews by id; only the icon
    // presenter is given R.id.icon and treats that view as an ImageView.
    addChild(0, new LanguageWindowPresenter());
    addChild(0, new LanguageClickPresenter());
    addChild(0, new LanguageTextPresenter());
    addChild(0, new LanguageOffsetPresenter());
    addChild(R.id.icon, new LanguageIconPresenter());
  }
}
