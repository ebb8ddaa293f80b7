/*
 * Per-item context shared by every detail presenter: the page event bus, host activity, playback
 * controller, pagers and player. Its helpers tell whether this item is the visible page and
 * whether the inner pager shows its first page.
 */
package com.dalrario.kwik.detail.presenter2;

import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.detail.PhotoDetailActivity;
import com.dalrario.kwik.detail.player.control.PlaybackController;
import com.dalrario.kwik.detail.widget.PageRecyclerView;
import com.dalrario.kwik.module.impl.detail.AnchorPosition;
import com.dalrario.kwik.module.impl.detail.DetailParams;
import com.dalrario.kwik.player.FeedPlayer;

import org.greenrobot.eventbus.EventBus;

public class DetailPageComponents extends RecyclerViewHolderBase.ItemBindParams {
  public EventBus eventBus;
  public PhotoDetailActivity activity;
  public PlaybackController tabController;
  public DetailParams detailPlugin;
  public ViewPager viewPager;
  public FeedPlayer player;
  public PageRecyclerView pageRecyclerView;
  public AnchorPosition feedCallbacks;

  public boolean isOnCurrentPage() {
    // getPosition() comes from the inherited bind params, so this is true only for the item the
    // recycler currently shows.
    return pageRecyclerView.getCurrentItem() == getPosition();
  }

  public boolean isViewPagerAtFirst() {
    // A missing view pager counts as being on the first page, so pages without one still pass
    // isActiveAndFirst.
    return viewPager == null || viewPager.getCurrentItem() == 0;
  }

  public boolean isActiveAndFirst() {
    return isOnCurrentPage() && isViewPagerAtFirst();
  }
}
