/*
 * Base fragment for two-column staggered feed grids. It sets spacing and padding on the
 * RecyclerView and rebinds the last rows after each load. On the EventBus main thread it removes
 * or re-likes matching Feed items in place. Subclasses supply the adapter and page loader, and can
 * override the two empty-list hooks.
 */
package com.dalrario.kwik.homepage.feed.grid;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.holder.FeedResult;
import com.dalrario.kwik.holder.MessageHolder;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.decoration.GridSpacingItemDecoration;
import com.dalrario.kwik.model.Feed;
import com.dalrario.util.CollectionUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class GridFeedFragment<T> extends com.dalrario.kwik.homepage.feed.HomeFeedFragment<T> {
  @Override
  public void onFinishLoading(boolean isFirstPage, boolean isCache) {
    // Both indices are read before super.onFinishLoading, so they point at the rows that were last
    // before the load. Example: with 10 items, rows 9 and 8 are rebound.
    int i = getAdapter2().getItemCount() - 1;
    int j = getAdapter2().getItemCount() - 2;
    super.onFinishLoading(isFirstPage, isCache);
    if (i >= 0)
      getAdapter2().notifyItemChanged(i);
    // The test is j > 0, not j >= 0. With two items, only row 1 is rebound; with one item, only
    // row 0 is.
    if (j > 0)
      getAdapter2().notifyItemChanged(j);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    int verticalMargin;
    int horizontalMargin;
    // The AppConfig.isUVideo flag chooses between two pairs of margin resources.
    if (AppConfig.isUVideo) {
      verticalMargin = getResources().getDimensionPixelOffset(R.dimen.home_page_item_corner_full_srceen_v_margin);
      horizontalMargin = getResources().getDimensionPixelOffset(R.dimen.home_page_item_corner_full_srceen_h_margin);
    } else {
      verticalMargin = getResources().getDimensionPixelOffset(R.dimen.home_page_item_corner_full_srceen_v_margin_brazil);
      horizontalMargin = getResources().getDimensionPixelOffset(R.dimen.home_page_item_corner_full_srceen_h_margin_brazil);
    }
    // Keep the horizontal margin even so it splits into equal side paddings.
    if (horizontalMargin % 2 == 1)
      horizontalMargin++;
    RecyclerView recyclerView = getRecyclerView();
    // Example: a 7 px margin becomes 8, which gives 4 px of padding on each side, while the
    // decoration receives the full 8.
    int halfMargin = horizontalMargin / 2;
    recyclerView.setPadding(halfMargin, 0, halfMargin, 0);
    getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(verticalMargin, horizontalMargin));
    // The pool keeps up to ten spare type-0 views, the feed cards, for reuse while scrolling.
    getRecyclerView().getRecycledViewPool().setMaxRecycledViews(0, 10);
    getRecyclerView().setVerticalScrollBarEnabled(false);
  }

  @Override
  protected RecyclerView.LayoutManager createLayoutManager() {
    // Two vertical spans.
    StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    // This gap strategy lets the manager move items between columns to close gaps left by resized
    // or removed items.
    manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
    return manager;
  }

  /** A removal found the list already empty: the empty tips show. */
  protected void handleEmptyList() {
    getTipsHelper().showEmpty();
  }

  /** The removal took the last item: the empty tips take its place. */
  protected void handleListCleared() {
    getTipsHelper().showEmpty();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(MessageHolder event) {
    List<T> list = getAdapter2().getItems();
    // An empty list means there is nothing to remove, so the empty tips are shown straight away.
    if (CollectionUtils.isEmpty(list)) {
      handleEmptyList();
      return;
    }
    boolean removed = false;
    for (int i = 0; i < list.size(); i++) {
      if (list.get(i) instanceof Feed) {
        Feed feed = (Feed)list.get(i);
        if (event.value.equals(FeedUtils.getPhotoId(feed))) {
          // The matched item is removed both from the adapter's list and from the page loader, and
          // the row at that index is then reported as removed.
          getPageLoader().remove(list.remove(i));
          getAdapter2().notifyItemRemoved(i);
          removed = true;
          // The loop stops at the first match, so duplicate photo ids stay in the list.
          break;
        }
      }
    }
    // handleListCleared runs only when a removal happened and left the list empty; if nothing
    // matched, nothing changes.
    if (removed && CollectionUtils.isEmpty(getAdapter2().getItems()))
      handleListCleared();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FeedResult event) {
    List<T> list = getAdapter2().getItems();
    // Events that carry no feed are ignored.
    if (event.feed == null)
      return;
    for (int i = 0; i < list.size(); i++) {
      if (list.get(i) instanceof Feed) {
        Feed feed = (Feed)list.get(i);
        // Matching uses Feed.equals, so the event may hold a different instance. Only the liked
        // state is copied into the listed feed before its row is rebound.
        if (event.feed.equals(feed)) {
          FeedUtils.setLiked(feed, FeedUtils.isLiked(event.feed));
          getAdapter2().notifyItemChanged(i);
          break;
        }
      }
    }
  }
}
