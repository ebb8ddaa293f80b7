/*
 * Shows a feed's like count with a liked or unliked icon and toggles the like on tap. onViewBound
 * registers the holder on EventBus, finds the text view and builds both icons. onModelBound
 * attaches the click listener and calls refreshLikeState, which picks the icon from the liked flag
 * and writes the count. A FeedResult for an equal feed copies its like count and liked flag into
 * the bound feed. A LogoutFinishedEvent clears the liked flag. Both events then refresh the view.
 */
package com.dalrario.kwik.homepage.feed.presenter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.holder.FeedResult;
import com.dalrario.kwik.holder.LogoutFinishedEvent;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feedoperator.like.FeedLikeController;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.single.log.FeedLogger;
import com.dalrario.kwik.model.Feed;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.NumberFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikePresenter extends BaseViewHolder<Feed> {
   private static final int iconSize = DensityUtils.dpToPx(24.0F);
   private TextView likeText;
   private Drawable likedIcon;
   private Drawable unlikedIcon;

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEvent(FeedResult result) {
      // The match uses Feed.equals. The values are written into the bound model itself, so a later
      // bind of that same object shows them too.
      if (result.feed.equals(this.getModel())) {
         this.getModel().mCount.mLikeNum = result.feed.mCount.mLikeNum;
         this.getModel().mPhoto.mIsLiked = result.feed.mPhoto.mIsLiked;
         this.refreshLikeState();
      }

   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEvent(LogoutFinishedEvent event) {
      // Not filtered by feed: every registered holder marks its bound feed as unliked and redraws.
      FeedUtils.setLiked(this.getModel(), false);
      this.refreshLikeState();
   }

   private void refreshLikeState() {
      if (FeedUtils.isPhotoLiked(this.getModel())) {
         // setCompoundDrawables uses the bounds set in onViewBound. The two icons are built once
         // per view and only swapped here.
         this.likeText.setCompoundDrawables(this.likedIcon, (Drawable)null, (Drawable)null, (Drawable)null);
      } else {
         this.likeText.setCompoundDrawables(this.unlikedIcon, (Drawable)null, (Drawable)null, (Drawable)null);
      }

      this.likeText.setText(NumberFormatter.formatCount(FeedUtils.getLikeCount(this.getModel())));
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Pairs with the registration in onViewBound, so a destroyed holder stops receiving like and
      // logout events.
      EventBus.getDefault().unregister(this);
   }

   @Override
   protected void onModelBound(Feed feed, ItemBindParams params) {
      super.onModelBound(feed, params);
      // The text color is applied only when isModelBound returns false at this point. The click
      // listener and the like state are refreshed on every bind.
      if (!this.isModelBound()) {
         this.likeText.setTextColor(ColorStateLists.getColorStateList(R.color.color_000000_alpha_54));
      }

      ((ViewGroup)this.likeText.getParent()).setOnClickListener(view -> this.onLikeClick(view));
      this.refreshLikeState();
   }

   private void onLikeClick(View view) {
      this.toggleLike();
   }

   @Override
   protected void onViewBound() {
      super.onViewBound();
      // EventBus throws on a duplicate registration, so this guard lets onViewBound run again
      // safely.
      if (!EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().register(this);
      }

      this.likeText = (TextView)this.findView(R.id.feed_tv_right);
      this.likedIcon = DesignDrawables.selectableStateNoPress(R.drawable.card_icon_like_select, R.color.color_e52556, 0, false);
      Drawable icon = this.likedIcon;
      int size = iconSize;
      // Bounds must be set because refreshLikeState uses setCompoundDrawables, which draws with
      // the drawable's own bounds.
      icon.setBounds(0, 0, size, size);
      this.unlikedIcon = DesignDrawables.selectableStateNoPress(R.drawable.card_icon_like_normal, R.color.color_000000_alpha_54, 0, false);
      icon = this.unlikedIcon;
      size = iconSize;
      icon.setBounds(0, 0, size, size);
   }

   @SuppressLint("CheckResult")
   public void toggleLike() {
      // The flag is read before the controller toggles it, so a not-yet-liked feed logs a like
      // click and a liked feed logs an unlike click.
      if (!this.getModel().mPhoto.mIsLiked) {
         FeedLogger.logLikeClick(this.getPosition(), this.getModel());
      } else {
         FeedLogger.logUnlikeClick(this.getPosition(), this.getModel());
      }

      (new FeedLikeController((HostActivity)this.getAndroidContext(), this.getModel())).toggleLike();
   }

   protected int getPosition() {
      // Extra key 1 must hold an Integer. A missing value makes the unboxing to int throw
      // NullPointerException.
      return (Integer)this.getExtra(1);
   }
}
