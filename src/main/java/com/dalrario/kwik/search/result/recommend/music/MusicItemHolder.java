/*
 * Binds one music-feed thumbnail in the recommend row: it loads the feed image, rounds its left
 * corners only when getCount() returns 0, and opens the feed's detail page on tap. The
 * FeedTagGroup needed for logging and launching comes from the extra stored under key 10, which
 * MusicListHolder puts on the adapter.
 */
package com.dalrario.kwik.search.result.recommend.music;

import android.view.View;

import com.facebook.drawee.generic.RoundingParams;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.image.tools.PhotoImageSize;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.FeedTagGroup;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.log.SearchLogReporter;
import com.dalrario.kwik.search.recommend.DetailLauncher;
import com.dalrario.util.DensityUtils;

class MusicItemHolder extends BaseViewHolder<Feed> {

  public static final int radius = DensityUtils.dpToPx(5f);

  private KwaiImageView image;

  private FeedTagGroup tagItem;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    image = (KwaiImageView) findView(R.id.item_image);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onModelBound(final Feed feed, ItemBindParams itemBindParams) {
    super.onModelBound(feed, itemBindParams);

    // Read again on each bind, so the holder picks up the group most recently put on the adapter.
    tagItem = (FeedTagGroup) getExtra(10);
    image.setFeedImage(feed, PhotoImageSize.MIDDLE);
    image.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openFeed(feed);
      }
    });
    // Corner radii run top-left, top-right, bottom-right, bottom-left, so (radius, 0, 0, radius)
    // rounds only the left edge; the else branch resets to square corners because a reused view
    // keeps whatever rounding it had before.
    if (getCount() == 0) {
      RoundingParams params = RoundingParams.fromCornersRadii(radius, 0f, 0f, radius);
      image.getHierarchy().setRoundingParams(params);
    } else {
      RoundingParams params = RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f);
      image.getHierarchy().setRoundingParams(params);
    }

  }

  private void openFeed(Feed feed) {
    // Logs with the bound model's photo and user ids, then opens the detail view with the group's
    // full feed list, which has no placeholder, and its music.
    SearchLogReporter.reportUserAndPhotoClick(
            "search_recommend", getModel().mPhoto.mId, getModel().mUser.mId);
    DetailLauncher.openDetailFromMusic(
            getActivity(), feed, tagItem.mFeeds, tagItem.mTagInfo.mMusic);
  }
}
