/*
 * Wires the tap handling for a card's top layout. onViewBound finds the layout, and onModelBound
 * sets a listener that captures the bound feed. A tap runs the feed action, then logs a blank
 * click at the item's position, then posts a FeedViewState with count 1 on the default EventBus.
 */
package com.dalrario.kwik.homepage.feed.presenter;

import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.single.log.FeedLogger;
import com.dalrario.kwik.homepage.feed.single.model.FeedViewState;
import com.dalrario.kwik.log.EventLogger;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.action.ActionRouter;
import com.dalrario.util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles taps on a feed card's top layout: routes the photo action, logs the tap and posts a
 * FeedViewState.
 */
public class TopLayoutPresenter extends BaseViewHolder<Feed> {
   private View topLayout;

   private void onTopLayoutClick(Feed feed, View view) {
      // The action runs first. The log and the event post still happen when the network is down
      // and only a toast was shown.
      this.handleFeedAction(feed);
      FeedLogger.logBlankClick(this.getPosition(), this.getModel());
      FeedViewState event = new FeedViewState(this.getModel(), 0);
      event.setCount(1);
      EventBus.getDefault().post(event);
   }

   private void handleFeedAction(Feed feed) {
      // Without a network connection the tap only shows an error toast: no tag click is logged and
      // no action is routed.
      if (!NetworkUtil.isNetworkAvailable()) {
         ToastUtil.error(R.string.network_unavailable, new Object[0]);
      } else {
         // The fragment's arguments must be non-null or this throws. A missing "tag_id" key reads
         // as 0.
         EventLogger.logTagClick(this.getFragment().getArguments().getInt("tag_id"), feed);
         // A feed without an action still logs the tag click but routes nothing.
         if (feed.mPhoto.mAction != null) {
            ActionRouter.handleAction(feed.mPhoto.mAction);
         }

      }
   }

   private int getPosition() {
      // Extra key 1 must hold an Integer. A missing value makes the unboxing throw
      // NullPointerException.
      return (Integer)this.getExtra(1);
   }

   @Override
   protected void onModelBound(Feed feed, ItemBindParams params) {
      super.onModelBound(feed, params);
      this.topLayout.setOnClickListener(view -> this.onTopLayoutClick(feed, view));
   }

   @Override
   protected void onViewBound() {
      super.onViewBound();
      this.topLayout = this.findView(R.id.feed_top_layout);
   }
}
