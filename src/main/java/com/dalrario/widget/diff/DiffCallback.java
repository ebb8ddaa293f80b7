package com.dalrario.widget.diff;

import androidx.recyclerview.widget.DiffUtil;

import com.dalrario.widget.recycler.DiffComparable;

import java.util.List;

/**
 * Diffs an adapter's old list against a new one: two items are the same item when they are
 * equal, and show the same when the item's own content check (Diffable, DiffItem, DiffComparable,
 * ContentComparable, IdentityEquatable) says so, or, for other items, when they are equal.
 */
public class DiffCallback<T> extends DiffUtil.Callback {
  private final List<T> oldList;
  private final List<T> newList;

  public DiffCallback(List<T> oldList, List<T> newList) {
    this.oldList = oldList;
    this.newList = newList;
  }

  @Override
  public int getOldListSize() {
    return oldList == null ? 0 : oldList.size();
  }

  @Override
  public int getNewListSize() {
    return newList == null ? 0 : newList.size();
  }

  @Override
  public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    T oldItem = oldList.get(oldItemPosition);
    return oldItem == null ? newList.get(newItemPosition) == null
        : oldItem.equals(newList.get(newItemPosition));
  }

  @Override
  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    T oldItem = oldList.get(oldItemPosition);
    T newItem = newList.get(newItemPosition);
    if (oldItem instanceof Diffable) {
      return ((Diffable) oldItem).isSameContent(newItem);
    }
    if (oldItem instanceof DiffItem) {
      return ((DiffItem) oldItem).isSameAs(newItem);
    }
    if (oldItem instanceof DiffComparable) {
      return ((DiffComparable) oldItem).isContentSame(newItem);
    }
    if (oldItem instanceof ContentComparable) {
      return ((ContentComparable) oldItem).areContentsTheSame(newItem);
    }
    if (oldItem instanceof IdentityEquatable) {
      return ((IdentityEquatable) oldItem).identityEquals(newItem);
    }
    return areItemsTheSame(oldItemPosition, newItemPosition);
  }
}
