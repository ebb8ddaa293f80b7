/*
 * Builds the presenter tree for a detail page's player area by adding each child in a fixed order,
 * each with either 0 or a view id from R. The debug info presenter is added only when the config
 * flag enables it, and the line loading presenter is left out when the variant check returns true.
 */
package com.dalrario.kwik.detail.pager.scroll;

import com.dalrario.kwik.config.flags.ConfigFlags;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.util.DetailPresenterFactory;
import com.dalrario.kwik.mvps.Presenter;

public class DetailPresenterSet extends Presenter {
    public DetailPresenterSet() {
        addChild(0, new DetailPlayerControlPresenter());
        addChild(0, new CoverPresenter());
        addChild(R.id.play_pause_view, new PlayPausePresenter());
        addChild(R.id.play_progress_view, new ProgressPresenter());
        addChild(0, new PlayLogPresenter());
        addChild(0, new DetailFragmentMatcher());
        addChild(0, new PlayErrorReporter());
        addChild(0, new DetailPlayPresenter());
        if (ConfigFlags.isPlayerDebugInfoEnabled()) {
            addChild(R.id.view_kwai_player_debug_info, new DebugInfoPresenter());
        }
        addChild(0, new PreloadPresenter());
        addChild(0, new PlayTimeReporter());

        if (!DetailPresenterFactory.isBrazilVariantB()) {
            addChild(R.id.play_buffer_view, new LineLoadingPresenter());
        }
    }
}
