/*
 * Keeps an item list for a RecyclerView and builds each row from a view and a presenter that
 * subclasses supply. Creation goes through createHolder, which wraps the view, the presenter and a
 * fresh ItemBindParams in a RecyclerViewHolderBase and keeps a weak reference to the holder.
 * Binding goes through bindHolder, which gives the holder the shared fragment and extras and then
 * hands the presenter the item at that position. The editing methods change the list and then send
 * the matching change notification.
 */
package com.dalrario.kwik.app.fragment.recycler.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
  private BaseRecyclerFragment<T> fragment;
  /**
   * One array is shared by every holder: bindHolder passes this same object, so extras put later
   * are seen by already-bound rows when they read them.
   */
  private final SparseArray<Object> extras = new SparseArray<>();
  /**
   * Weak references let dropped holders be collected. Entries are never removed, so cleared
   * references stay here and refreshAll skips them.
   */
  private final List<WeakReference<RecyclerViewHolderBase<T>>> holders = new ArrayList();
  protected RecyclerView recyclerView;
  private final List<T> items = new ArrayList();

  protected abstract View createView(ViewGroup viewGroup, int i);

  /**
   * Returns the presenter for view type i. createHolder calls it after createView, and the holder
   * constructor binds the presenter to that view.
   */
  protected abstract BaseViewHolder<T> setPendingPosition(int i);

  public final RecyclerViewHolderBase<T> createHolder(ViewGroup viewGroup, int i) {
    View createView = createView(viewGroup, i);
    BaseViewHolder<T> pendingPosition = setPendingPosition(i);
    RecyclerViewHolderBase.ItemBindParams newHolderContext = newHolderContext();
    RecyclerViewHolderBase<T> recyclerViewHolderBase =
        new RecyclerViewHolderBase<>(this.recyclerView, createView, pendingPosition, newHolderContext);
    this.holders.add(new WeakReference<>(recyclerViewHolderBase));
    return recyclerViewHolderBase;
  }

  /**
   * The fragment and extras are set before setModel so the presenter can already read them while
   * taking its model. An out-of-range position gives the presenter a null model instead of an
   * exception.
   */
  public final void bindHolder(RecyclerViewHolderBase recyclerViewHolderBase, int i) {
    onBeforeBind(recyclerViewHolderBase, i);
    recyclerViewHolderBase.setFragment(this.fragment);
    recyclerViewHolderBase.setExtras(this.extras);
    recyclerViewHolderBase.presenter.setModel(getTabItem(i), recyclerViewHolderBase.context);
    onAfterBind(recyclerViewHolderBase, i);
  }

  protected void onBeforeBind(RecyclerViewHolderBase recyclerViewHolderBase, int i) {
  }

  protected void onAfterBind(RecyclerViewHolderBase recyclerViewHolderBase, int i) {
  }

  protected RecyclerViewHolderBase.ItemBindParams newHolderContext() {
    return new RecyclerViewHolderBase.ItemBindParams();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    return createHolder(viewGroup, i);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
    bindHolder((RecyclerViewHolderBase) holder, i);
  }

  /**
   * Walks the laid-out children in order and destroys each presenter. It stops at the first row
   * whose presenter is null or already destroyed, and skips children with other holder types.
   */
  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    int childCount = recyclerView.getChildCount();
    for (int i = 0; i < childCount; i++) {
      RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
      if (viewHolder instanceof RecyclerViewHolderBase) {
        BaseViewHolder<T> baseViewHolder = ((RecyclerViewHolderBase) viewHolder).presenter;
        if (baseViewHolder != null && !baseViewHolder.isDestroyed()) {
          baseViewHolder.destroy();
        } else {
          return;
        }
      }
    }
  }

  public void refreshAll() {
    for (WeakReference weakReference : this.holders) {
      RecyclerViewHolderBase recyclerViewHolderBase = (RecyclerViewHolderBase) weakReference.get();
      if (recyclerViewHolderBase != null) {
        recyclerViewHolderBase.presenter.destroy();
      }
    }
  }

  public List<WeakReference<RecyclerViewHolderBase<T>>> getHolders() {
    return this.holders;
  }

  public BaseRecyclerFragment<T> getFragment() {
    return this.fragment;
  }

  public void setFragment(BaseRecyclerFragment<T> baseRecyclerFragment) {
    this.fragment = baseRecyclerFragment;
  }

  public void putExtra(int i, Object obj) {
    this.extras.put(i, obj);
  }

  public List<T> getItems() {
    return this.items;
  }

  /**
   * Replaces the contents in place, keeping the same list object that getItems returns, and sends
   * no change notification.
   */
  public void setTabs(List<T> list) {
    if (list != null) {
      this.items.clear();
      this.items.addAll(list);
      return;
    }
    throw new IllegalArgumentException("can not set null list");
  }

  @Override
  public int getItemCount() {
    return this.items.size();
  }

  public boolean isEmpty() {
    return this.items.isEmpty();
  }

  public T getTabItem(int i) {
    if (i < 0 || i >= this.items.size()) {
      return null;
    }
    return this.items.get(i);
  }

  public int indexOfItem(T t) {
    return this.items.indexOf(t);
  }

  public void addItem(T t) {
    this.items.add(t);
    if (this.items.size() > 0) {
      notifyItemInserted(this.items.size() - 1);
    }
  }

  public void insertItem(int i, T t) {
    this.items.add(i, t);
    notifyItemInserted(i);
  }

  public void setCurrentPosition(int i) {
    this.items.remove(i);
    notifyItemRemoved(i);
  }

  /**
   * The index is read before removal so the notification names the old position. Only the first
   * equal item is removed, and an absent item sends nothing.
   */
  public void removeItem(T t) {
    int indexOf = this.items.indexOf(t);
    this.items.remove(t);
    if (indexOf != -1) {
      notifyItemRemoved(indexOf);
    }
  }

  public void setItem(int i, T t) {
    this.items.set(i, t);
    notifyItemChanged(i);
  }

  /**
   * The notification starts at the old size: 3 items plus 2 added reports inserts at positions 3
   * and 4.
   */
  public void addAll(Collection<T> collection) {
    int i;
    if (this.items.size() > 0) {
      i = this.items.size();
    } else {
      i = 0;
    }
    this.items.addAll(collection);
    if (i >= 0) {
      notifyItemRangeInserted(i, collection.size());
    }
  }

  public boolean containsItem(Object obj) {
    return this.items.contains(obj);
  }

  /**
   * The size is read before clearing so the removed range covers every old row.
   */
  public void clearItems() {
    int size = this.items.size();
    this.items.clear();
    notifyItemRangeRemoved(0, size);
  }

  @Override
  public long getItemId(int i) {
    return (long) i;
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
  }
}
