/*
 * Binds detail pages in a PageRecyclerView and gives each holder a DetailPageComponents with its
 * own EventBus and a PagePlayer. A player queued through createPlayerForRecycler is handed to the
 * next bound page: the holder's old player transfers into it and is then released. Players that
 * have been bound are tracked so refreshAll can release them. When a selected page has no live
 * holder yet, its position stays pending until that position is bound, and then selection is
 * dispatched again. FeedRemover shifts that pending position when items move.
 */
package com.dalrario.kwik.detail.pager;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.PhotoDetailActivity;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.pager.scroll.pool.DetailPageHolder;
import com.dalrario.kwik.detail.widget.PageRecyclerView;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.feed.PagePlayer;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class DetailPageAdapter extends BaseRecyclerAdapter<DetailFeed> implements PageRecyclerView.OnPageChangeListener {
  private final DetailPageHolder pageState = new DetailPageHolder();
  /**
   * Players handed to holders; refreshAll releases each one.
   */
  private final List<PagePlayer> pageListeners = new ArrayList<>();
  protected HostActivity activity;
  /**
   * Selected position still waiting for a bound holder, or -1 when none is pending.
   */
  private int pendingPosition = -1;

  public DetailPageAdapter(Context context) {
    // The context must be a HostActivity, or this cast throws.
    activity = HostActivity.class.cast(context);
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    PageRecyclerView pageView = PageRecyclerView.class.cast(this.recyclerView);
    pageView.addOnPageChangeListener(this);
  }

  @Override
  public void refreshAll() {
    // Each tracked player gets the activity's current photo type before it is released.
    int currentIndex = ((PhotoDetailActivity) activity).getPhotoType();

    for (PagePlayer listener : pageListeners) {
      listener.setSourceType(currentIndex);
      listener.release();
    }
    // Queued players that no page has taken yet are released too, before the base class reloads.
    pageState.releaseAll();
    super.refreshAll();
  }

  @Override
  protected RecyclerViewHolderBase.ItemBindParams newHolderContext() {
    DetailPageComponents components = new DetailPageComponents();
    components.activity = (PhotoDetailActivity) activity;
    components.pageRecyclerView = (PageRecyclerView) recyclerView;
    // Each page gets its own EventBus rather than the default one, so its events stay within that
    // page.
    components.eventBus = new EventBus();
    return components;
  }

  @Override
  protected void onBeforeBind(RecyclerViewHolderBase holder, int index) {
    super.onBeforeBind(holder, index);

    DetailPageComponents components = DetailPageComponents.class.cast(holder.getContext());

    // A queued player replaces the holder's current one. For example, with player A bound and B
    // queued, A transfers to B, A is released and untracked, and the holder keeps B.
    if (pageState.peek() != null) {
      FeedPlayer reuse = components.player;
      PagePlayer next = pageState.poll();

      if (reuse != null) {
        reuse.transferTo(next);
        reuse.release();

        pageListeners.remove(reuse); // Remove from list.
      }

      components.player = next;
    }

    // A holder still without a player after that gets a newly created one.
    if (components.player == null) {
      components.player = pageState.create();
    }

    // Register player to page list.
    if (!pageListeners.contains(components.player)) {
      // The contains check stops a reused holder's player from being tracked twice.
      pageListeners.add((PagePlayer) components.player);
    }
  }

  @Override
  protected void onAfterBind(RecyclerViewHolderBase holder, int postion) {
    super.onAfterBind(holder, postion);

    // Passes -1 as the second argument when re-dispatching the selection that was waiting for this
    // position.
    if (postion == pendingPosition) {
      PageRecyclerView.class.cast(recyclerView).dispatchPageSelected(postion, -1);
      pendingPosition = -1;
    }
  }

  @Override
  public void onPageSelected(PageRecyclerView v, int position, int positionOffsetPixels) {
    // Null references are skipped. If no live holder remains, pendingPosition keeps its old value.
    for (WeakReference<RecyclerViewHolderBase<DetailFeed>> reference : getHolders()) {
      RecyclerViewHolderBase<DetailFeed> holder = reference.get();
      if (holder == null) {
        continue;
      }

      // Keep the position pending until a holder for it gets bound.
      pendingPosition = position;

      // Example: with live holders at 3 and 4, selecting 5 leaves 5 pending until 5 is bound.
      // Selecting 4 clears it at once.
      if (holder.getAdapterPosition() == position) {
        pendingPosition = -1;
        break;
      }
    }
  }

  public void shiftPendingPosition(int delta) {
    // The -1 marker is never shifted. For example, a pending 6 with delta -1 becomes 5.
    if (pendingPosition != -1) {
      pendingPosition = pendingPosition + delta;
    }
  }

  public HostActivity getActivity() {
    return activity;
  }

  /**
   * Queues a new player that the next bound page takes over, so a video can start loading before
   * its page is shown.
   */
  public PagePlayer createPlayerForRecycler() {
    return pageState.addNew();
  }

  public PagePlayer getCurrentPlayer() {
    // Returns the queued player that the next bind will take, without removing it.
    return pageState.peek();
  }
}
