/*
 * Builds the publish screen as a group of twelve child presenters, each registered through
 * addChild with the view id it is given. Three of them, the keyboard, hashtag and back button
 * presenters, are registered with id 0. PostPresenter is bound to post_layout, the same view it
 * looks up itself.
 */
package com.dalrario.kwik.publish.presenter;

import com.dalrario.kwik.publish.R;

public final class PublishPresenterGroup extends BasePublishPresenter {
    public PublishPresenterGroup() {
        addChild(0, new PublishHideKeyboardPresenter());
        addChild(0, new HashTagPresenter());
        addChild(R.id.turn_location_view, new LocationPresenter());
        addChild(R.id.save_album_view, new SaveAlbumPresenter());
        addChild(R.id.re_edit_view, new ReEditPresenter());
        addChild(R.id.content_view, new PublishTitlePresenter());
        addChild(R.id.draft_layout, new PublishDraftPresenter());
        addChild(R.id.post_layout, new PostPresenter());
        addChild(R.id.cover_layout, new PublishCoverPresenter());
        addChild(R.id.share_platforms_layout, new SharePlatformsPresenter());
        addChild(R.id.title_view, new TitlePresenter());
        addChild(0, new BackButtonPresenter());
    }
}
