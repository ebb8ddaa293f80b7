/*
 * Root presenter for the photo detail page, which adds every child in its constructor. It adds
 * three title-bar buttons, then the mark and cover bound to their view ids. Last come five key and
 * playback presenters, added with id 0.
 */
package com.dalrario.kwik.detail.photo.presenter;

import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.ui.titlebar.BackButtonPresenter;
import com.dalrario.kwik.detail.ui.titlebar.KeyHandlingPresenter;
import com.dalrario.kwik.mvps.Presenter;

public class PresenterGroup extends Presenter {

  public PresenterGroup() {
    addChild(R.id.detail_back_view, new BackButtonPresenter());
    addChild(R.id.detail_top_share_view, new SharePresenter());
    addChild(R.id.detail_more_view, new ActionPresenter());

    addChild(R.id.iv_detail_image_logo, new ImageMarkPresenter());

    addChild(R.id.play_cover_view, new CoverPresenter());

    addChild(0, new KeyHandlingPresenter());
    addChild(0, new PlayerPresenter());
    addChild(0, new ResumePresenter());
    addChild(0, new FragmentPlayerPresenter());
    addChild(0, new ProgressPresenter());
  }
}
