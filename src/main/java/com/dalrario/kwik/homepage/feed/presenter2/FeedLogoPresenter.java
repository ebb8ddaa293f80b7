/*
 * Shows an image-set mark in the feed's logo slot, and hides the slot for other feeds and for
 * items whose type extra is 2001.
 */
package com.dalrario.kwik.homepage.feed.presenter2;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.ResourceUtils;

public class FeedLogoPresenter extends BaseViewHolder<Feed> {
  private ImageView logoView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    this.logoView = (ImageView) findView(R.id.feed_image_logo);
  }

  @Override
  protected void onModelBound(Feed feed, RecyclerViewHolderBase.ItemBindParams params) {
    super.onModelBound(feed, params);

    // Type 2001 hides the logo before the image-set check, whatever the feed holds.
    if (getType() == 2001) {
      this.logoView.setVisibility(View.GONE);
      return;
    }

    if (FeedUtils.isImageSet(feed)) {
      this.logoView.setVisibility(View.VISIBLE);
      this.logoView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_feed_mark_pic));
    } else {
      this.logoView.setVisibility(View.GONE);
    }
  }

  /**
   * getExtra(1) must hold an Integer, or unboxing throws.
   */
  protected int getType() {
    return (int) getExtra(1);
  }
}
