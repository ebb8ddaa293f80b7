/*
 * Groups the header's child presenters: the click and refresh presenters are added under 0, the
 * preview and tips presenters under their view ids, and all of them share one StatusHeaderModel.
 */
package com.dalrario.kwik.homepage.feed.status.view;

import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.mvps.Presenter;

public class StatusHeaderPresenter extends Presenter<Object, StatusHeaderModel> {

    public StatusHeaderPresenter() {
        addChild(0, new StatusClickPresenter());
        addChild(0, new StatusRefreshPresenter());

        addChild(R.id.status_preview, new StatusPreviewPresenter());
        addChild(R.id.tips_panel, new StatusTipsPresenter());
    }
}
