/*
 * Feed list adapter that listens on EventBus for cover-set events and reacts only the first time a
 * feed it holds reports one. On that first event it marks the feed in a RealShowFeedRecorder,
 * reports a cover-show record when a decode profile is present, and tells LaunchTracker how many
 * rows are laid out. The hosting fragment can swap in a stored recorder through
 * setRealShowRecorder, and setTabs passes each new item list to the recorder's retainOnly.
 */
package com.dalrario.kwik.homepage.feed;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.homepage.feed.selection.RealShowFeedRecorder;
import com.dalrario.kwik.lifecycle.LaunchTracker;
import com.dalrario.kwik.log.RealShowReporter;
import com.dalrario.kwik.log.realtime.FeedCoverSetEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class HomeFeedAdapter<T> extends BaseRecyclerAdapter<T> {

  /**
   * Holds the feeds already reported as shown; the fragment saves this object with its page state
   * and may replace it on restore.
   */
  private RealShowFeedRecorder realShowRecorder = new RealShowFeedRecorder();

  public HomeFeedAdapter() {
    // Registered on construction, so the adapter must be detached from its list or it stays
    // subscribed.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    // Pairs with the constructor's registration; EventBus keeps a reference to each registered
    // subscriber, so without this the adapter would keep receiving cover events.
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void setTabs(List items) {
    super.setTabs(items);
    realShowRecorder.retainOnly(items);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FeedCoverSetEvent event) {
    // These two checks give at most one report per feed per recorder: a feed not in this adapter
    // is ignored, and one already marked is skipped.
    if (!containsItem(event.mFeed)) {
      return;
    }
    if (realShowRecorder.isSelected(event.mFeed)) {
      return;
    }
    realShowRecorder.setSelected(event.mFeed, true);
    Log.i("HomeFeedAdapter", "real show feed = " + event.mFeed.mPhoto.mId);
    // Without a decode profile the feed is still marked and LaunchTracker still updated, but no
    // cover-show record is sent.
    if (event.mDecodeProfile != null) {
      RealShowReporter.CoverShowParams params = new RealShowReporter.CoverShowParams(event.mFeed, event.mDecodeProfile);
      params.position = getItems().indexOf(event.mFeed);
      if (getFragment() != null && getFragment().getArguments() != null) {
        params.extraId = getFragment().getArguments().getInt("tag_id");
      }
      RealShowReporter.getInstance().log(params);
    }
    // The layout manager's child count is the number of laid-out row views, not adapter items, so
    // this is how many rows are on screen when the cover shows.
    int visiblePosition = getFragment().getRecyclerView().getLayoutManager().getChildCount();
    LaunchTracker.getInstance().setVisibleTarget(visiblePosition);
    LaunchTracker.getInstance().onPageVisible();
  }

  public RealShowFeedRecorder getRealShowRecorder() {
    return realShowRecorder;
  }

  public void setRealShowRecorder(RealShowFeedRecorder realShowRecorder) {
    this.realShowRecorder = realShowRecorder;
  }
}
