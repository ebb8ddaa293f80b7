/*
 * Assembles the detail-screen presenters. Back, share and more are attached to their title-bar
 * view ids, while category, visibility, comment-jump and event presenters are added with id 0.
 */
package com.dalrario.kwik.detail.presenter;

import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.mvps.Presenter;

public class DetailPresenterGroup extends Presenter {
    public DetailPresenterGroup() {
        addChild(R.id.detail_back_view, new BackClosePresenter());
        addChild(0, new CategoryPresenter());
        addChild(R.id.detail_top_share_view, new SharePresenter());
        addChild(R.id.detail_more_view, new MorePresenter());
        addChild(0, new VisibilityPresenter());
        addChild(0, new CommentJumpPresenter());
        addChild(0, new DetailEventPresenter());
    }
}
