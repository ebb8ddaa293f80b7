/*
 * Texture presenter that renders the player stored on DetailHost, the same player the other
 * presenters control.
 */
package com.dalrario.kwik.detail.photo.presenter;

import com.dalrario.kwik.detail.host.DetailHost;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.presenter.PlayTexturePresenter;

public class PlayerPresenter
    extends PlayTexturePresenter<DetailHost> {

  @Override
  protected FeedPlayer getPlayer() {
    return getContext2().presenter;
  }

}
