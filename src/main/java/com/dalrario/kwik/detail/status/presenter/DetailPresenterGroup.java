/*
 * Collects the detail page's presenters, each registered with the id of the layout view it drives,
 * so the fragment can hand out one presenter for the whole page.
 */
package com.dalrario.kwik.detail.status.presenter;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.status.presenter2.DetailStatusPresenter;
import com.dalrario.kwik.detail.ui.titlebar.KeyHandlingPresenter;
import com.dalrario.kwik.mvps.Presenter;

public class DetailPresenterGroup extends Presenter<DetailFeed, DetailStatusPresenter> {

  public DetailPresenterGroup() {
    addChild(R.id.detail_back_view, new BackPresenter());
    addChild(R.id.detail_top_share_view, new TopSharePresenter());
    addChild(R.id.top_mask_view, new TopMaskPresenter());
    addChild(R.id.bottom_mask_view, new BottomMaskPresenter());
    addChild(R.id.delete_view, new DeletePresenter());
    addChild(R.id.post_view, new PostPresenter());
    addChild(R.id.share_view, new SharePresenter());
    addChild(R.id.download_view, new DownloadPresenter());
    // Unlike the button and mask presenters, this one is registered without a layout view id.
    addChild(0, new KeyHandlingPresenter());
  }
}
