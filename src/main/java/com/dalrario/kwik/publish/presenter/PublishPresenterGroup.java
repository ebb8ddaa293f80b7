package com.dalrario.kwik.publish.presenter;

import com.dalrario.kwik.publish.R;

/**
 * Each child presenter is bound to the view with the given id; id 0 children are added without a
 * specific view id. Registration order is the order they are added here.
 */
public final class PublishPresenterGroup extends BasePublishPresenter {
    public PublishPresenterGroup() {
        add(0, new PublishHideKeyboardPresenter());
        add(0, new HashTagPresenter());
        add(R.id.turn_location_view, new LocationPresenter());
        add(R.id.save_album_view, new SaveAlbumPresenter());
        add(R.id.re_edit_view, new ReEditPresenter());
        add(R.id.content_view, new PublishTitlePresenter());
        add(R.id.draft_layout, new PublishDraftPresenter());
        add(R.id.post_layout, new PostPresenter());
        add(R.id.cover_layout, new PublishCoverPresenter());
        add(R.id.share_platforms_layout, new SharePlatformsPresenter());
        add(R.id.title_view, new TitlePresenter());
        add(0, new BackButtonPresenter());
    }
}
