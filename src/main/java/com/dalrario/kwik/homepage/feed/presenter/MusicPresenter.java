/*
 * Shows a feed's music title beside a tinted music icon and opens the music tag page on tap.
 * onViewBound finds the text view. onModelBound styles the view, decides whether the title is
 * visible, and sets the click listener on each bind.
 */
package com.dalrario.kwik.homepage.feed.presenter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.detail.preload.TagMusicLauncher;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.TouchFeedbackUtils;

public class MusicPresenter extends BaseViewHolder<Feed> {
   private static final int iconSize = DensityUtils.dpToPx(16.0F);
   private TextView musicNameView;

   private boolean hasMusicName(Feed feed) {
      // TextUtils.isEmpty treats both null and "" as missing, so either one hides the view.
      return !TextUtils.isEmpty(FeedUtils.getMusicTitle(feed));
   }

   @Override
   protected void onModelBound(Feed feed, ItemBindParams params) {
      super.onModelBound(feed, params);
      if (!this.isModelBound()) {
         Drawable icon = DesignDrawables.tintedResource(R.drawable.ic_universal_music, R.color.color_ff6000);
         int size = iconSize;
         // setCompoundDrawablesRelative draws with these bounds, giving a 16 dp square icon.
         icon.setBounds(0, 0, size, size);
         this.musicNameView.setCompoundDrawablesRelative(icon, (Drawable)null, (Drawable)null, (Drawable)null);
         TouchFeedbackUtils.setAlphaFeedback(this.musicNameView);
      }

      // Re-editable template feeds hide the music name unless the AppConfig flag is set.
      if (!this.hasMusicName(feed) || (FeedUtils.hasMvTemplate(feed) || FeedUtils.hasPosterTemplate(feed)) && feed.mPhoto.mAllowReedit && !AppConfig.isUVideo) {
         this.musicNameView.setVisibility(View.GONE);
      } else {
         this.musicNameView.setVisibility(View.VISIBLE);
         this.musicNameView.setText(FeedUtils.getMusicTitle(feed));
      }

      // The lambda captures this bind's feed, and the listener is replaced on every bind,
      // including binds where the view is hidden.
      this.musicNameView.setOnClickListener(view -> this.onMusicClick(feed, view));
   }

   private void onMusicClick(Feed feed, View view) {
      // The feed is wrapped in a new DetailFeed before it is handed to the launcher.
      TagMusicLauncher.launchMusicTag((HostActivity)this.getActivity(), new com.dalrario.kwik.detail.DetailFeed(feed));
   }

   @Override
   protected void onViewBound() {
      super.onViewBound();
      this.musicNameView = (TextView)this.findView(R.id.music_name);
   }
}
