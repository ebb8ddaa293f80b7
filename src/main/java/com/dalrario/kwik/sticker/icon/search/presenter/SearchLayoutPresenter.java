/*
 * Sets the icons of the search bar's back and clear buttons once a model is bound. The
 * SearchLayout is found in onViewBound, and both image views are then looked up inside it, so both
 * ids must exist under that layout.
 */
package com.dalrario.kwik.sticker.icon.search.presenter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.widget.SearchLayout;

public final class SearchLayoutPresenter extends Presenter<Object, SearchModel> {
  private SearchLayout searchLayout;

  public SearchLayoutPresenter() {
  }

  @Override
  protected void onViewBound() {
    super.onViewBound();
    this.searchLayout = (SearchLayout)this.findView(R.id.search_layout);
  }

  @Override
  protected void onModelBound(Object model, SearchModel context) {
    super.onModelBound(model, context);
    // The back icon uses the selectable default drawable built from the title-bar back resource.
    Drawable backDrawable = DesignDrawables.selectableDefault(R.drawable.ic_titlebar_back);
    ((ImageView)this.searchLayout.findViewById(R.id.search_back_view)).setImageDrawable(backDrawable);
    // The clear icon comes from selectableStateNoPress, given the error icon and a half-alpha
    // white color resource.
    Drawable clearDrawable = DesignDrawables.selectableStateNoPress(R.drawable.ic_universal_error, R.color.color_ffffff_alpha_50, 0, false);
    ((ImageView)this.searchLayout.findViewById(R.id.search_clear_view)).setImageDrawable(clearDrawable);
  }
}
