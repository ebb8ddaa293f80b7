package com.dalrario.widget.diff;

import java.util.List;

/**
 * The list diff of {@link DiffCallback}.
 */
public class ListDiffCallback<T> extends DiffCallback<T> {

  public ListDiffCallback(List<T> oldList, List<T> newList) {
    super(oldList, newList);
  }
}
