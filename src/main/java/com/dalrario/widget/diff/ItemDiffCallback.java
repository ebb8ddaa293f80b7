package com.dalrario.widget.diff;

import java.util.List;

/**
 * The list diff of {@link DiffCallback}.
 */
public class ItemDiffCallback<T> extends DiffCallback<T> {

  public ItemDiffCallback(List<T> oldList, List<T> newList) {
    super(oldList, newList);
  }
}
