package com.dalrario.widget.diff;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The adapter updates of {@link AdapterUpdateCallback}.
 */
public class ListUpdateCallbackAdapter extends AdapterUpdateCallback {

  public ListUpdateCallbackAdapter(RecyclerView.Adapter<?> adapter, @Nullable RecyclerView recyclerView) {
    super(adapter, recyclerView);
  }
}
