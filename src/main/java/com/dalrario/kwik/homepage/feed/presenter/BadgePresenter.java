/*
 * Shows or hides a photo badge on a feed card. onViewBound looks up the container, icon and text
 * views and gives the container a state-colored background. onModelBound then fills those views
 * from the bound feed through bindBadge.
 */
package com.dalrario.kwik.homepage.feed.presenter;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.Feed;

public class BadgePresenter extends BaseViewHolder<Feed> {
   View badgeContainer;
   KwaiImageView badgeIcon;
   TextView badgeText;

   private void bindBadge() {
      // A null badge collapses the whole container with GONE, so a reused card does not show the
      // icon or text of the feed it held before. A non-null badge makes the container visible
      // again.
      if (this.getModel().mPhoto.mBadge != null) {
         this.badgeContainer.setVisibility(View.VISIBLE);
         this.badgeIcon.setImageUrl(this.getModel().mPhoto.mBadge.mBadgeIconUrl);
         this.badgeText.setText(this.getModel().mPhoto.mBadge.mBadgeString);
      } else {
         this.badgeContainer.setVisibility(View.GONE);
      }

   }

   @Override
   protected void onModelBound(Feed feed, ItemBindParams params) {
      super.onModelBound(feed, params);
      this.bindBadge();
   }

   @Override
   protected void onViewBound() {
      super.onViewBound();
      // bindBadge dereferences these fields, so onViewBound must have run before any model is
      // bound.
      this.badgeContainer = this.getView().findViewById(R.id.badge_container);
      this.badgeText = (TextView)this.getView().findViewById(R.id.badge_text);
      this.badgeIcon = (KwaiImageView)this.getView().findViewById(R.id.badge_icon);
      this.badgeContainer.setBackground(DesignDrawables.colorStates(R.color.color_000000_alpha_38, 30));
   }
}
