/*
 * Removes the first adapter item that equals the reported object, as found by indexOf. It does
 * nothing when there is no adapter or the item is absent.
 */
package com.dalrario.kwik.homepage.feed.util2;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.datasource.Callback;

public class RemoveItemListener<T> implements Callback<T> {
  private BaseRecyclerAdapter adapter;

  public RemoveItemListener(BaseRecyclerAdapter baseRecyclerAdapter) {
    this.adapter = baseRecyclerAdapter;
  }

  @Override
  public void onItemRemoved(T object) {
    BaseRecyclerAdapter baseRecyclerAdapter = this.adapter;
    if (baseRecyclerAdapter == null) {
      return;
    }
    int index = baseRecyclerAdapter.getItems().indexOf(object);
    if (index != -1) {
      this.adapter.removeItem(index);
    }
  }
}
