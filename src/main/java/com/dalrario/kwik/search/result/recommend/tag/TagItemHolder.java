/*
 * Binds one hashtag-feed thumbnail in the recommend row: it loads the image through a listener
 * that logs a show event once the final image is set, and it rounds the left corners only when
 * getCount() returns 0. On tap it logs a click and opens the detail page for the tag. Both log
 * calls and the launch use the FeedTagGroup read from extra key 10, which TagListHolder puts
 * there.
 */
package com.dalrario.kwik.search.result.recommend.tag;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.image.ImageInfo;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.image.tools.PhotoImageSize;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.FeedTagGroup;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.recommend.DetailLauncher;
import com.dalrario.kwik.search.g.b.analytics.ChallengeTabLogger;
import com.dalrario.util.DensityUtils;

class TagItemHolder extends BaseViewHolder<Feed> {

  public static final int radius = DensityUtils.dpToPx(5f);

  private FeedTagGroup tagItem;

  private KwaiImageView image;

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

    tagItem = (FeedTagGroup) getExtra(10);
    // The show event is logged when the final image arrives, not at bind time, so a thumbnail
    // whose image never loads is never logged; the listener reads the tagItem field at that
    // moment, which holds the group from the latest bind.
    image.bindFeed(feed, PhotoImageSize.MIDDLE,
        new BaseControllerListener<ImageInfo>() {
          @Override
          public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);
            ChallengeTabLogger.logShowChallengeTab(tagItem, getCount());
          }
        }, null, null);
    image.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openFeed(feed);
      }
    });
    // Same rule as the music row: (radius, 0, 0, radius) rounds top-left and bottom-left, and the
    // else branch clears rounding that a reused view may still carry.
    if (getCount() == 0) {
      RoundingParams params = RoundingParams.fromCornersRadii(radius, 0f, 0f, radius);
      image.getHierarchy().setRoundingParams(params);
    } else {
      RoundingParams params = RoundingParams.fromCornersRadii(0f, 0f, 0f, 0f);
      image.getHierarchy().setRoundingParams(params);
    }

  }

  private void openFeed(Feed feed) {
    ChallengeTabLogger.logClickChallengeTab(tagItem, getCount());
    // The tag id is passed as a string, together with the group's full feed list, which has no
    // placeholder, and the tag name.
    DetailLauncher.openDetailFromHashTag(getActivity(), feed, tagItem.mFeeds, String.valueOf
        (tagItem.mTagInfo.mTagId), tagItem.mTagInfo.mName);
  }

}
