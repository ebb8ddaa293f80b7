/*
 * Shows the small music icon only when the detail music image flag is off and the model has a
 * music name. This is the opposite flag check from the spinning cover. A click launches the music
 * tag page and reports a music tag show.
 */
package com.dalrario.kwik.detail.presenter2;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.detail.preload.TagMusicLauncher;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.util.view.ViewClickBinder;

public class MusicPresenter extends DetailPresenter {
  private ImageView musicImage;

  @Override
  protected void onViewBound() {
    super.onViewBound();

    musicImage = (ImageView) findView(R.id.iv_detail_music);
  }

  @Override
  protected void onModelBound(DetailFeed model, DetailPageComponents context) {
    super.onModelBound(model, context);

    // With the flag on, the icon is hidden and no setup is done.
    if (ExperimentFlags.isDetailMusicImageEnabled()) {
      musicImage.setVisibility(View.GONE);
    } else {
      musicImage.setVisibility(View.VISIBLE);

      // Icon and click binding are set once, while isModelBound() is false.
      boolean first = !isModelBound();

      if (first) {
        musicImage.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_universal_music, 0));
        ViewClickBinder.bindClick(musicImage, this::onImageClick);
      }

      // The empty-name check overrides the earlier visible state, so a model without music hides
      // the icon.
      if (TextUtils.isEmpty(model.getMusicName())) {
        musicImage.setVisibility(View.GONE);
      } else {
        musicImage.setVisibility(View.VISIBLE);
      }
    }
  }

  private void onImageClick(Object o) {
    trackClick();
  }

  void trackClick() {
    TagMusicLauncher.launchMusicTag(getContext2().activity, getModel());
    FeedDownloadStats.reportMusicTagShow(getModel().hasUgcSound());
  }
}
