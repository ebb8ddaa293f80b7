package com.dalrario.widget.diff;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands a list diff's updates to an adapter. When rows are inserted at the top of a list that
 * shows its top, {@link #flush()} scrolls the list to show them.
 */
public class AdapterUpdateCallback implements ListUpdateCallback {
  private final AdapterListUpdateCallback updates;
  @Nullable
  private final RecyclerView recyclerView;
  private boolean insertedAtTop;

  public AdapterUpdateCallback(RecyclerView.Adapter<?> adapter, @Nullable RecyclerView recyclerView) {
    this.updates = new AdapterListUpdateCallback(adapter);
    this.recyclerView = recyclerView;
  }

  @Override
  public void onInserted(int position, int count) {
    if (position == 0 && recyclerView != null && !recyclerView.canScrollVertically(-1)) {
      insertedAtTop = true;
    }
    updates.onInserted(position, count);
  }

  @Override
  public void onRemoved(int position, int count) {
    updates.onRemoved(position, count);
  }

  @Override
  public void onMoved(int fromPosition, int toPosition) {
    updates.onMoved(fromPosition, toPosition);
  }

  @Override
  public void onChanged(int position, int count, @Nullable Object payload) {
    updates.onChanged(position, count, payload);
  }

  /**
   * Call it once the diff has been dispatched.
   */
  public void flush() {
        if (insertedAtTop) {
      insertedAtTop = false;
      recyclerView.scrollToPosition(0);
    }
  }

  public void finish() {
    flush();
  }

  public void onDispatched() {
    flush();
  }
}
