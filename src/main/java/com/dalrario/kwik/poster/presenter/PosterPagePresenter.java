/*
 * Builds the poster editing page as a tree of child presenters, all driven by the same
 * PosterDraftModel and PosterPresenterContext. Eight children are added under id 0, and the rest
 * are attached to the views with the given ids, such as the load-failure panel and the poster
 * canvas.
 */
package com.dalrario.kwik.poster.presenter;

import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.context.PosterPresenterContext;
import com.dalrario.kwik.poster.model2.PosterDraftModel;

public class PosterPagePresenter extends Presenter<PosterDraftModel, PosterPresenterContext> {
    public PosterPagePresenter() {
        addChild(0, new PosterProgressPresenter());
        addChild(0, new PosterPublishPresenter());
        addChild(0, new AddStickerPresenter());
        addChild(0, new AddTextPresenter());
        addChild(0, new BackPresenter());
        addChild(0, new PosterPickerPresenter());
        addChild(0, new PosterPreviewPresenter());
        addChild(0, new PosterMusicPresenter());

        addChild(R.id.load_fail_layout, new LoadFailPresenter());
        addChild(R.id.poster_layout, new PosterLayoutPresenter());
        addChild(R.id.switch_bg, new PosterSwitchBgPresenter());
        addChild(R.id.switch_poem, new PosterPoemPresenter());
        addChild(R.id.grant_permission_hint_view, new PosterPermissionPresenter());
    }
}
