/*
 * Supplies the suggestion list with rows: each row view is inflated from the suggestion item
 * layout and bound by a SuggestViewHolder that carries the search listener given at construction.
 */
package com.dalrario.kwik.search.suggest;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.callback.SearchEventListener;
import com.dalrario.util.ViewUtils;

class SuggestAdapter extends BaseRecyclerAdapter<String> {
  private SearchEventListener searchCallback;
  SuggestAdapter(SearchEventListener callback) {
    this.searchCallback = callback;
  }

  @Override
  protected View createView(ViewGroup parent, int viewType) {
    return ViewUtils.inflateView(parent, R.layout.list_item_search_suggest);
  }

  @Override
  protected BaseViewHolder<String> setPendingPosition(int viewType) {
    return new SuggestViewHolder(searchCallback);
  }
}
