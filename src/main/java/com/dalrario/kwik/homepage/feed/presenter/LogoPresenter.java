/*
 * Shows a picture-mark icon on cards whose feed is an image set and hides the icon otherwise.
 * onViewBound finds the ImageView once, and onModelBound sets its visibility and drawable on each
 * bind.
 */
package com.dalrario.kwik.homepage.feed.presenter;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.ResourceUtils;

public class LogoPresenter extends BaseViewHolder<Feed> {
   private ImageView logoView;

   @Override
   protected void onModelBound(Feed feed, ItemBindParams params) {
      super.onModelBound(feed, params);
      if (FeedUtils.isImageSet(feed)) {
         // Both branches set visibility because a recycled
         // view may still hold the previous feed's state.
         this.logoView.setVisibility(View.VISIBLE);
         // The drawable is fetched from resources again on every bind of an image-set feed.
         this.logoView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_feed_mark_pic));
      } else {
         this.logoView.setVisibility(View.GONE);
      }

   }

   @Override
   protected void onViewBound() {
      super.onViewBound();
      // onModelBound uses this field without a null check, so it needs onViewBound to have run
      // first.
      this.logoView = (ImageView)this.findView(R.id.feed_image_logo);
   }
}
