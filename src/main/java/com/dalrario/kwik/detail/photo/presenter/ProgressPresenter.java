/*
 * Starts playback when a model is bound, but only for videos that VideoFiles reports as locked;
 * other items start nothing here.
 */
package com.dalrario.kwik.detail.photo.presenter;

import com.dalrario.kwik.detail.host.DetailHost;
import com.dalrario.kwik.detail.video.VideoSizeHolder;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.player.MediaSource.MediaSourceBuilder;
import com.dalrario.kwik.profile.download.VideoFiles;

public class ProgressPresenter extends Presenter<VideoSizeHolder, DetailHost> {

  @Override
  protected void onModelBound(VideoSizeHolder model, DetailHost host) {
    super.onModelBound(model, host);
    if (VideoFiles.isLocked(model.video)) {
      String path = VideoFiles.getVideoPath(model.video);
      // The local file path is passed as both builder arguments.
      getContext2().presenter.play(new MediaSourceBuilder(path, path).build());
    }
  }
}
