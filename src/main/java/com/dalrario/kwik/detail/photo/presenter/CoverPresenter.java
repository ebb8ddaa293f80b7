/*
 * Sets the cover image and its aspect ratio for the bound video, choosing the source by whether
 * VideoFiles reports the video locked. Locked items use the holder's two progress values for the
 * ratio and load either the stored thumbnail or the video file. Other items read the file's size
 * through BitmapSaver and show the file itself. The cover works with the player held by the host.
 */
package com.dalrario.kwik.detail.photo.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.host.DetailHost;
import com.dalrario.kwik.detail.video.VideoSizeHolder;
import com.dalrario.kwik.image.KwaiBindableImageView;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.presenter.PlayCoverPresenter;
import com.dalrario.kwik.profile.download.VideoFiles;
import com.dalrario.util.BitmapSaver;

import java.io.File;

/**
 * Binds the play cover image.
 */
public class CoverPresenter
    extends PlayCoverPresenter<VideoSizeHolder, DetailHost> {

  private KwaiBindableImageView coverView4;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    coverView4 = (KwaiBindableImageView) findView(R.id.play_cover_view);
  }

  @Override
  protected void onModelBound(VideoSizeHolder model, DetailHost host) {
    super.onModelBound(model, host);

    if (VideoFiles.isLocked(model.video)) {
      coverView4.setAspectRatio((float) model.getMaxProgress() / model.getCurrentProgress());
      if (TextUtils.isEmpty(model.video.mThumbPath)) {
        coverView4.loadFile(new File(VideoFiles.getVideoPath(model.video)),
            model.getMaxProgress(), model.getCurrentProgress());
      } else {
        coverView4.setImageUri(Uri.parse(model.video.mThumbPath));
      }
    } else {
      String path = VideoFiles.getVideoPath(model.video);
      int[] videoSize = BitmapSaver.getBitmapSize(path);
      // Ratio of the first size entry to the second; for example, {1080, 1920} gives 0.5625.
      coverView4.setAspectRatio((float) videoSize[0] / videoSize[1]);
      coverView4.setImageUri(Uri.fromFile(new File(path)));
    }
  }

  @Override
  protected FeedPlayer getPlayer() {
    return getContext2().presenter;
  }
}
