/*
 * Pairs a row view with its presenter and with a per-holder ItemBindParams that carries the row's
 * context. The constructor binds the presenter to the view and points the params back at this
 * holder and its RecyclerView. Before each bind, the adapter fills in the fragment, page list and
 * extras through the package-private setters.
 */
package com.dalrario.kwik.app.fragment.recycler.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.networking.page.PageList;

public class RecyclerViewHolderBase<T> extends RecyclerView.ViewHolder {
  public final BaseViewHolder<T> presenter;
  public final ItemBindParams context;

  public static class ItemBindParams {
    RecyclerViewHolderBase<?> holder;
    RecyclerView recyclerView;
    PageList<?, ?> pageList;
    BaseFragment fragment;
    SparseArray<Object> extras;

    public <E> E getExtra(int i) {
      return (E) this.extras.get(i);
    }

    public <E> void putExtra(int i, E e) {
      this.extras.put(i, e);
    }

    public int getPosition() {
      // Reads the live adapter position, so the value changes as rows move and can be
      // RecyclerView.NO_POSITION when no current position is known.
      return this.holder.getAdapterPosition();
    }

    public PageList<?, ?> getPageList() {
      return this.pageList;
    }

    public <R extends BaseFragment> R getFragment() {
      return (R) this.fragment;
    }

    public RecyclerView getRecyclerView() {
      return this.recyclerView;
    }

    public RecyclerViewHolderBase getHolder() {
      return this.holder;
    }
  }

  public RecyclerViewHolderBase(RecyclerView recyclerView, View view, BaseViewHolder<T> baseViewHolder,
      ItemBindParams itemBindParams) {
    super(view);
    this.presenter = baseViewHolder;
    this.presenter.bind(view);
    this.context = itemBindParams;
    this.context.holder = this;
    this.context.recyclerView = recyclerView;
  }

  void setFragment(BaseFragment baseFragment) {
    this.context.fragment = baseFragment;
    // The page list is set only for a BaseRecyclerFragment. For any other fragment, the previously
    // stored page list stays.
    if (baseFragment instanceof BaseRecyclerFragment) {
      this.context.pageList = ((BaseRecyclerFragment) baseFragment).getPageLoader();
    }
  }

  void setExtras(SparseArray<Object> sparseArray) {
    this.context.extras = sparseArray;
  }

  public ItemBindParams getContext() {
    return this.context;
  }
}
