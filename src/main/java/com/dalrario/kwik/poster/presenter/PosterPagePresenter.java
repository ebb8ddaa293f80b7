package com.dalrario.kwik.poster.presenter;

import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.context.PosterPresenterContext;
import com.dalrario.kwik.poster.model2.PosterDraftModel;

/**
 * Presenters with id 0 bind to the page root. The others bind to the view with the given id, as
 * their findViewById lookups show.
 */
public class PosterPagePresenter extends Presenter<PosterDraftModel, PosterPresenterContext> {
    public PosterPagePresenter() {
        addPresenter(0, new PosterProgressPresenter());
        addPresenter(0, new PosterPublishPresenter());
        addPresenter(0, new AddStickerPresenter());
        addPresenter(0, new AddTextPresenter());
        addPresenter(0, new BackPresenter());
        addPresenter(0, new PosterPickerPresenter());
        addPresenter(0, new PosterPreviewPresenter());
        addPresenter(0, new PosterMusicPresenter());

        addPresenter(R.id.load_fail_layout, new LoadFailPresenter());
        addPresenter(R.id.poster_layout, new PosterLayoutPresenter());
        addPresenter(R.id.switch_bg, new PosterSwitchBgPresenter());
        addPresenter(R.id.switch_poem, new PosterPoemPresenter());
        addPresenter(R.id.grant_permission_hint_view, new PosterPermissionPresenter());
    }
}
