/*
 * Shows a mark image only for videos that VideoFiles places in the download directory, and hides
 * it for all others.
 */
package com.dalrario.kwik.detail.photo.presenter;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.host.DetailHost;
import com.dalrario.kwik.detail.video.VideoSizeHolder;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.profile.download.VideoFiles;
import com.dalrario.kwik.util.ResourceUtils;

public class ImageMarkPresenter extends Presenter<VideoSizeHolder, DetailHost> {
  private ImageView markView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    // The presenter's own view is the image; PresenterGroup attaches it at iv_detail_image_logo.
    markView = (ImageView) getView();
  }

  @Override
  protected void onModelBound(VideoSizeHolder model, DetailHost host) {
    super.onModelBound(model, host);
    if (VideoFiles.isFromDownloadDir(model.video)) {
      markView.setVisibility(View.VISIBLE);
      markView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_feed_mark_pic));
    } else {
      // GONE rather than INVISIBLE, so the hidden mark takes no layout space.
      markView.setVisibility(View.GONE);
    }
  }
}
