package com.dalrario.kwik.app.fragment.recycler.adapter;

// Reports a practically endless item count and wraps every position onto the item list.
public abstract class CircularListAdapter<T> extends BaseRecyclerAdapter<T> {
  @Override
  public T getTabItem(int i) {
    // Position 7 over 3 items reads item 1. An empty list returns null before any modulo.
    return isEmpty() ? null : super.getTabItem(i % getItems().size());
  }

  @Override
  public long getItemId(int i) {
    return super.getItemId(i % getItems().size());
  }

  @Override
  public int getItemCount() {
    return isEmpty() ? 0 : Integer.MAX_VALUE;
  }
}
