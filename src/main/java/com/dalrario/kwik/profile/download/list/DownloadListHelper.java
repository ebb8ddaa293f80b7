/*
 * Brings a recycler fragment's adapter in line with its page list by diffing the two item lists
 * and sending only the resulting change notifications.
 */
package com.dalrario.kwik.profile.download.list;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.networking.page.PageList;
import com.dalrario.widget.diff.AdapterUpdateCallback;
import com.dalrario.widget.diff.ListDiffCallback;

public final class DownloadListHelper {
  public static void setupList(BaseRecyclerFragment fragment, Runnable runnable) {
    BaseRecyclerAdapter adapter = fragment.getAdapter2();
    PageList pageList = fragment.getPageLoader();
    RecyclerView recyclerView = fragment.getRecyclerView();

    // The runnable runs before the diff, so any change it makes to the page list is included in
    // the new item list.
    if (runnable != null) {
      runnable.run();
    }

    // The adapter must still hold its old items here. Passing true enables move detection.
    DiffUtil.DiffResult helper
        = DiffUtil.calculateDiff(new ListDiffCallback<>(adapter.getItems(), pageList.getItems()), true);

    AdapterUpdateCallback observer = new AdapterUpdateCallback(adapter, recyclerView);

    // The new items are set before dispatching, so the notifications apply to an adapter that
    // already holds the new contents.
    adapter.setTabs(pageList.getItems());
    helper.dispatchUpdatesTo(observer);
    observer.onDispatched();
  }
}
