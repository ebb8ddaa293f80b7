/*
 * Shows a feed's comment count beside a grey comment icon, and on click starts inline playback of
 * the feed and logs the click. The count is refreshed on every bind and whenever a FeedRequest
 * event for the same feed arrives over EventBus, which is registered in onViewBound and
 * unregistered in onDestroy.
 */
package com.dalrario.kwik.homepage.feed.presenter2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.single.log.FeedLogger;
import com.dalrario.kwik.holder.FeedRequest;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.feed.FeedPlayBridge;
import com.dalrario.kwik.player.feed.PagePlayer;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.homepage.feed.util.FeedLayoutUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.NumberFormatter;
import com.dalrario.util.ViewUtils;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedCommentPresenter extends BaseViewHolder<Feed> {

  /**
   * Icon edge length in pixels, converted from 21 dp once when the class loads.
   */
  private static final int iconSize = DensityUtils.dpToPx(21);
  private final FeedPlayBridge<PagePlayer> playerController;
  private TextView commentTextView;

  public FeedCommentPresenter(FeedPlayBridge<PagePlayer> playerController) {
    this.playerController = playerController;
  }

  @Override
  protected void onViewBound() {
    super.onViewBound();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    commentTextView = (TextView) findView(R.id.feed_tv_left);
  }

  @Override
  protected void onModelBound(Feed feed, RecyclerViewHolderBase.ItemBindParams params) {
    super.onModelBound(feed, params);
    // The icon and text colour are set only while isModelBound() is false, so a rebind does not
    // rebuild the drawable. The click listener goes on the text view's parent and is reset on
    // every bind.
    if (!isModelBound()) {
      Drawable drawable = DesignDrawables.selectableStateNoPress(R.drawable.ic_universal_comment,
          R.color.color_9e9e9e, 0, false);
      drawable.setBounds(0, 0, iconSize, iconSize);
      commentTextView.setCompoundDrawables(drawable, null, null, null);
      commentTextView.setTextColor(ColorStateLists.getColorStateList(R.color.color_9e9e9e));
    }

    ((ViewGroup) commentTextView.getParent()).setOnClickListener(this::onCommentClick);
    refreshCommentCount();
  }

  private void onCommentClick(View v) {
    this.showPlayer();
    FeedLogger.logCommentClick(getType(), getModel());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  private void showPlayer() {
    // Playback starts only when the India layout is enabled; otherwise a click only logs. The
    // player gets the activity content view's height.
    if (FeedLayoutUtils.isIndiaLayoutEnabled()) {
      ViewGroup playerParent = this.getView().findViewById(R.id.player_layout);
      playerController.playWithSource(getModel(), playerParent,
          ViewUtils.getContentView(getActivity()).getHeight(), false, "…");
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FeedRequest event) {
    // Events for other feeds are ignored; Objects.equals compares with Feed.equals and also
    // tolerates a null model.
    if (!Objects.equals(event.feed, getModel())) {
      return;
    }
    refreshCommentCount();
  }

  private void refreshCommentCount() {
    this.commentTextView.setText(NumberFormatter.formatCount(FeedUtils.getCommentCount(getModel())));
  }

  /**
   * getExtra(1) must hold an Integer; a null extra throws on unboxing.
   */
  protected int getType() {
    return (int) getExtra(1);
  }
}
