/*
 * Share-button presenter that opens sharing for the bound video from the host activity, then
 * records the share in FeedDownloadStats.
 */
package com.dalrario.kwik.detail.photo.presenter;

import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.detail.host.DetailHost;
import com.dalrario.kwik.detail.video.VideoSizeHolder;
import com.dalrario.kwik.detail.ui.titlebar.ShareButtonPresenter;
import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.module.impl.share.ShareLauncher;

public class SharePresenter
    extends ShareButtonPresenter<VideoSizeHolder, DetailHost> {

  @Override
  protected void onShareAction() {
    Video video = getModel().video;
    ShareLauncher.shareVideo(getContext2().activity, video);
    // Reported once the launch call has returned.
    FeedDownloadStats.reportShareVideo(video);
  }
}
