/*
 * Shows a picture mark on a feed card only when the bound feed is an image set. The root view is
 * captured as an ImageView in onViewBound, and its visibility is set on every model bind, so a
 * reused view never keeps an earlier feed's mark.
 */
package com.dalrario.kwik.homepage.feed.card.item;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.ResourceUtils;

public class PicMarkPresenter extends BaseViewHolder<Feed> {

  private ImageView markView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    markView = (ImageView) getView();
  }

  @Override
  protected void onModelBound(Feed model, RecyclerViewHolderBase.ItemBindParams itemBindParams) {
    super.onModelBound(model, itemBindParams);
    // Display type 2001 hides the mark whatever the feed holds.
    if (getDisplayType() == 2001) {
      markView.setVisibility(View.GONE);
      return;
    }else {
      if (FeedUtils.isImageSet(model)) {
        markView.setVisibility(View.VISIBLE);
        markView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_feed_mark_pic));
      } else {
        markView.setVisibility(View.GONE);
      }
    }
  }

  protected int getDisplayType() {
    return getExtra(1);
  }
}
