/*
 * More-button presenter. When triggered, it opens the photo more menu for the bound video, using
 * the host's activity.
 */
package com.dalrario.kwik.detail.photo.presenter;

import com.dalrario.kwik.detail.feedmore.PhotoMoreMenu;
import com.dalrario.kwik.detail.host.DetailHost;
import com.dalrario.kwik.detail.video.VideoSizeHolder;
import com.dalrario.kwik.detail.ui.titlebar.MoreButtonPresenter;

public class ActionPresenter
    extends MoreButtonPresenter<VideoSizeHolder, DetailHost> {

  @Override
  protected void onActionTriggered() {
    PhotoMoreMenu.show(getContext2().activity, getModel().video);
  }
}
