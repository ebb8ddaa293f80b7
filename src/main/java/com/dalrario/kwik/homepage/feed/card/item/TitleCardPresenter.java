/*
 * Fills a grid card's title, author name and subject line from a Feed. onViewBound looks up the
 * three TextViews and registers with the default EventBus, and onDestroy unregisters, so the pair
 * brackets the holder's lifetime. Each model bind sets the title and name, then the constructor's
 * mode picks the subject line: 2 shows a like icon with the like count, and 3 shows the relative
 * upload time. A logout event resets the shown like icon and the model's liked flag.
 */
package com.dalrario.kwik.homepage.feed.card.item;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.holder.LogoutFinishedEvent;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.MentionTextUtil;
import com.dalrario.kwik.util.RelativeTimeUtil;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.NumberFormatter;
import com.dalrario.widget.CenteredImageSpan;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TitleCardPresenter extends BaseViewHolder<Feed> {

  private TextView subjectView;
  private TextView titleView;
  private TextView nameView;
  /**
   * Icon edge in pixels, converted from 14dp once when the class loads.
   */
  private final static int iconSize = DensityUtils.dpToPx(14);
  private final int mode;

  public TitleCardPresenter(int mode){
    this.mode = mode;
  }

  @Override
  protected void onViewBound() {
    super.onViewBound();
    EventBus.getDefault().register(this);
    subjectView = (TextView) findView(R.id.subject);
    titleView = (TextView)findView(R.id.title);
    nameView = (TextView)findView(R.id.name);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override protected void onModelBound(Feed model, RecyclerViewHolderBase.ItemBindParams itemBindParams) {
    super.onModelBound(model, itemBindParams);
    // TextUtils.isEmpty covers null, so a feed without a title clears the view instead of leaving
    // stale text.
    String title = MentionTextUtil.stripMentions(getModel().mPhoto.mTitle);
    titleView.setText(TextUtils.isEmpty(title) ? "" : title);
    nameView.setText(model.mUser.mName);
    // Any other mode leaves the subject view untouched.
    switch (mode){
      case 2:
        updateLike(FeedUtils.isPhotoLiked(getModel()));
        break;
      case 3:
        updateTimestamp();
        break;
    }
  }

  private void updateLike(boolean isLiked) {
    Drawable drawable;
    if (isLiked) {
      drawable = ResourceUtils.getDrawable(R.drawable.card_icon_like_select);
    } else {
      drawable = ResourceUtils.getDrawable(R.drawable.card_icon_like_normal);
    }
    CenteredImageSpan span = new CenteredImageSpan(drawable, null);
    span.setCustomBounds(iconSize, iconSize);
    // The span covers the first of the two leading spaces, leaving the second as a gap between the
    // icon and the count.
    SpannableStringBuilder ssb = new SpannableStringBuilder("  " + NumberFormatter.formatCount(FeedUtils.getLikeCount(getModel())
    ));
    ssb.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    subjectView.setText(ssb);
  }

  private void updateTimestamp(){
    // A timestamp of zero or less leaves the previous subject text in place.
    if(getModel().mPhoto.mTimestamp > 0) {
      subjectView.setText(RelativeTimeUtil.getTimeAgoWithSuffix(getModel().mPhoto.mTimestamp));
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LogoutFinishedEvent event) {
    updateLike(false);
    FeedUtils.setLiked(getModel(), false);
  }

}
