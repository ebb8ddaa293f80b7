/*
 * Wraps another adapter and places header views before its items and footer views after them, so
 * positions run headers, then inner items, then footers. Each header or footer gets its own
 * negative view type, which onCreateViewHolder maps back to the stored view. All other types,
 * binds and positions go to the inner adapter, shifted by the header count. Observers registered
 * on the wrapper are also registered on the inner adapter through an offset wrapper, so inner
 * notifications arrive at wrapper positions. configureLayoutManager makes headers and footers span
 * the full width in grid and staggered layouts.
 */
package com.dalrario.kwik.app.fragment.recycler.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dalrario.widget.decoration.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecyclerWrapperAdapter extends RecyclerView.Adapter implements HeaderFooterAdapter {
  private final ArrayList<HeaderFooterInfo> footers;
  private final ArrayList<HeaderFooterInfo> headers;
  private final RecyclerView.Adapter innerAdapter;
  /**
   * Holds one offset wrapper per registered observer, matched back by its delegate on unregister.
   * The copy-on-write list lets unregister remove the match while iterating.
   */
  private final List<OffsetDataObserver> observers = new CopyOnWriteArrayList();
  /**
   * Set by configureLayoutManager and read when a header or footer holder is created, so it has to
   * be set before those holders are made.
   */
  private boolean staggered;

  // Header view types start at -1024 and footer view types at -2048.
  private static class HeaderFooterInfo {
    public int index;
    public View view;

    private HeaderFooterInfo() {
    }
  }

  // Forwards inner adapter changes shifted by the number of headers.
  private class OffsetDataObserver extends RecyclerView.AdapterDataObserver {
    RecyclerView.AdapterDataObserver delegate;

    OffsetDataObserver(RecyclerView.AdapterDataObserver observer) {
      this.delegate = observer;
    }

    @Override
    public void onChanged() {
      // A full change is forwarded unchanged, since it carries no positions to shift.
      super.onChanged();
      this.delegate.onChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
      // Example: with 2 headers, an inner change at 0 for 3 items reaches the RecyclerView as
      // positions 2 to 4.
      this.delegate.onItemRangeChanged(positionStart + RecyclerWrapperAdapter.this.headers.size(), itemCount);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
      this.delegate.onItemRangeChanged(positionStart + RecyclerWrapperAdapter.this.headers.size(), itemCount, payload);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
      this.delegate.onItemRangeInserted(positionStart + RecyclerWrapperAdapter.this.headers.size(), itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
      this.delegate.onItemRangeRemoved(positionStart + RecyclerWrapperAdapter.this.headers.size(), itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
      this.delegate.onItemRangeMoved(
          fromPosition + RecyclerWrapperAdapter.this.headers.size(), toPosition + RecyclerWrapperAdapter.this.headers.size(), itemCount);
    }
  }

  public RecyclerWrapperAdapter(RecyclerView.Adapter adapter) {
    this(adapter, null, null);
  }

  public RecyclerWrapperAdapter(RecyclerView.Adapter adapter, ArrayList<HeaderFooterInfo> headerList,
      ArrayList<HeaderFooterInfo> footerList) {
    // Null lists are replaced with empty ones. A given list is stored directly, not copied.
    this.innerAdapter = adapter;
    if (headerList == null) {
      this.headers = new ArrayList<>();
    } else {
      this.headers = headerList;
    }
    if (footerList == null) {
      this.footers = new ArrayList<>();
    } else {
      this.footers = footerList;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    // Header view types map back to the header that stored that type.
    View headerView = viewForType(this.headers, i);
    if (headerView != null) {
      return wrapView(headerView);
    }
    View footerView = viewForType(this.footers, i);
    if (footerView != null) {
      return wrapView(footerView);
    }
    // Any type that no header or footer carries is treated as an inner type, so inner types must
    // not collide with the negative header and footer types.
    return this.innerAdapter.onCreateViewHolder(viewGroup, i);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
    // Headers and footers get no bind call, and their views show as they were added. Example: 2
    // headers and 5 items bind wrapper positions 2 to 6 as inner positions 0 to 4.
    if (i >= getHeaderCount() && i < getHeaderCount() + this.innerAdapter.getItemCount()) {
      this.innerAdapter.onBindViewHolder(holder, i - getHeaderCount());
    }
  }

  @Override
  public int getItemViewType(int i) {
    if (isHeader(i)) {
      return this.headers.get(i).index;
    }
    if (isFooter(i)) {
      // Example: with 2 headers and 5 inner items, position 8 maps to footer 8 - 5 - 2 = 1.
      return this.footers.get((i - this.innerAdapter.getItemCount()) - getHeaderCount()).index;
    }
    return this.innerAdapter.getItemViewType(i - getHeaderCount());
  }

  @Override
  public int getItemCount() {
    return getFooterCount() + getHeaderCount() + this.innerAdapter.getItemCount();
  }

  @Override
  public int getHeaderCount() {
    return this.headers.size();
  }

  @Override
  public int getFooterCount() {
    return this.footers.size();
  }

  @Override
  public boolean isHeader(int i) {
    return i < this.headers.size();
  }

  @Override
  public boolean isFooter(int i) {
    // Anything past the headers and inner items counts as a footer, with no upper bound check
    // against the footer count.
    return i >= this.headers.size() + this.innerAdapter.getItemCount();
  }

  public boolean removeHeader(View view) {
    for (int i = 0; i < this.headers.size(); i++) {
      if (this.headers.get(i).view == view) {
        this.headers.remove(i);
        try {
          // Headers come first, so i is the removed header's old position. A failed notification
          // is printed and swallowed, and the header stays removed.
          notifyItemRemoved(i);
        } catch (Exception e) {
          e.printStackTrace();
        }
        return true;
      }
    }
    return false;
  }

  public boolean removeFooter(View view) {
    for (int i = 0; i < this.footers.size(); i++) {
      if (this.footers.get(i).view == view) {
        this.footers.remove(i);
        try {
          // Footers follow the headers and inner items, so footer i sits at headerCount +
          // innerCount + i.
          notifyItemRemoved(getHeaderCount() + this.innerAdapter.getItemCount() + i);
        } catch (Exception e) {
          e.printStackTrace();
        }
        return true;
      }
    }
    return false;
  }

  public void addHeader(View view) {
    if (view != null) {
      if (containsHeader(view)) {
        return;
      }
      HeaderFooterInfo headerFooterInfo = new HeaderFooterInfo();
      headerFooterInfo.view = view;
      // The type follows the last header's type: the first header gets -1024, the next -1023.
      headerFooterInfo.index =
          this.headers.isEmpty() ? -1024 : this.headers.get(this.headers.size() - 1).index + 1;
      this.headers.add(headerFooterInfo);
      try {
        // The new header is last among the headers, so it sits at headerCount - 1 and pushes every
        // inner row down by one.
        notifyItemInserted(getHeaderCount() - 1);
        return;
      } catch (Exception e) {
        e.printStackTrace();
        return;
      }
    } else {
      throw new IllegalArgumentException("the view to add must not be null");
    }
  }

  public void addFooter(View view) {
    if (view != null) {
      if (containsFooter(view)) {
        return;
      }
      HeaderFooterInfo headerFooterInfo = new HeaderFooterInfo();
      headerFooterInfo.view = view;
      // Footer types count up from -2048 the same way header types count up from -1024.
      headerFooterInfo.index =
          this.footers.isEmpty() ? -2048 : this.footers.get(this.footers.size() - 1).index + 1;
      this.footers.add(headerFooterInfo);
      try {
        // The new footer is the last position overall.
        notifyItemInserted(getItemCount() - 1);
        return;
      } catch (Exception e) {
        e.printStackTrace();
        return;
      }
    } else {
      throw new IllegalArgumentException("the view to add must not be null!");
    }
  }

  public boolean containsFooter(View view) {
    for (int i = 0; i < this.footers.size(); i++) {
      // Matches by identity: the same View object, not an equal one.
      if (this.footers.get(i).view == view) {
        return true;
      }
    }
    return false;
  }

  public boolean containsHeader(View view) {
    for (int i = 0; i < this.headers.size(); i++) {
      if (this.headers.get(i).view == view) {
        return true;
      }
    }
    return false;
  }

  private View viewForType(List<HeaderFooterInfo> infos, int type) {
    for (HeaderFooterInfo info : infos) {
      if (info.index == type) {
        return info.view;
      }
    }
    return null;
  }

  private RecyclerView.ViewHolder wrapView(View view) {
    // Staggered layouts get full-span params. Other layouts get match-parent width and
    // wrap-content height, and either way this replaces any params the view had.
    if (this.staggered) {
      StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
      layoutParams.setFullSpan(true);
      view.setLayoutParams(layoutParams);
    } else {
      view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }
    // Uses an anonymous subclass because RecyclerView.ViewHolder is abstract.
    return new RecyclerView.ViewHolder(view) {};
  }

  public void configureLayoutManager(RecyclerView recyclerView) {
    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
      final GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
      // Header and footer positions take all spans and every inner item takes one. This replaces
      // any span lookup already set on the grid.
      gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          boolean fullSpan;
          if (RecyclerWrapperAdapter.this.isHeader(position) || RecyclerWrapperAdapter.this.isFooter(position)) {
            fullSpan = true;
          } else {
            fullSpan = false;
          }
          if (fullSpan) {
            return gridLayoutManager.getSpanCount();
          }
          return 1;
        }
      });
    }
    if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
      // The flag is only ever set to true, so switching away from a staggered layout leaves it on.
      this.staggered = true;
    }
  }

  @Override
  public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
    // The observer is registered on the wrapper for header and footer changes, and through the
    // offset wrapper on the inner adapter for item changes.
    super.registerAdapterDataObserver(observer);
    OffsetDataObserver offsetDataObserver = new OffsetDataObserver(observer);
    this.observers.add(offsetDataObserver);
    this.innerAdapter.registerAdapterDataObserver(offsetDataObserver);
  }

  @Override
  public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
    super.unregisterAdapterDataObserver(observer);
    // Only the first wrapper with this delegate is removed, matching the one wrapper made per
    // register call.
    for (OffsetDataObserver offsetDataObserver : this.observers) {
      if (offsetDataObserver.delegate == observer) {
        this.observers.remove(offsetDataObserver);
        this.innerAdapter.unregisterAdapterDataObserver(offsetDataObserver);
        return;
      }
    }
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    // Attach and detach are forwarded so the inner adapter sees the same RecyclerView, which
    // BaseRecyclerAdapter stores and passes to its holders.
    this.innerAdapter.onAttachedToRecyclerView(recyclerView);
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    this.innerAdapter.onDetachedFromRecyclerView(recyclerView);
  }

  public RecyclerView.Adapter getInnerAdapter() {
    return this.innerAdapter;
  }
}
