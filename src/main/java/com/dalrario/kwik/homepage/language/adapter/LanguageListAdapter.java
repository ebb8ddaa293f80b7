/*
 * Supplies rows for the language picker list: each row inflates the
 * list_item_language_for_new_user layout and is bound by a LanguageViewHolder built from several
 * child presenters.
 */
package com.dalrario.kwik.homepage.language.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.language.model.LanguageItem;
import com.dalrario.kwik.homepage.language.presenter.LanguageViewHolder;
import com.dalrario.util.ViewUtils;

public class LanguageListAdapter extends BaseRecyclerAdapter<LanguageItem> {
  @Override
  protected View createView(ViewGroup parent, int viewType) {
    return ViewUtils.inflateView(parent, R.layout.list_item_language_for_new_user);
  }

  @Override
  protected BaseViewHolder<LanguageItem> setPendingPosition(int viewType) {
    return new LanguageViewHolder();
  }
}
