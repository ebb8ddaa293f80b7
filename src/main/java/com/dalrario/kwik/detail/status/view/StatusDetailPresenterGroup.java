/*
 * Builds the presenter tree for one status detail page in its constructor. Children are added in a
 * fixed order, each under either 0 or a view id from the detail layout. The view ids are
 * play/pause, buffer, debug info and logo. The debug info presenter joins only when debug config
 * is on. The group itself does no binding; it only gathers these presenters so the adapter can
 * hang them on one holder.
 */
package com.dalrario.kwik.detail.status.view;

import com.dalrario.kwik.config.flags.ConfigFlags;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.pager.scroll.CoverPresenter;
import com.dalrario.kwik.detail.pager.scroll.DebugInfoPresenter;
import com.dalrario.kwik.detail.pager.scroll.DetailPlayPresenter;
import com.dalrario.kwik.detail.pager.scroll.DetailPlayerControlPresenter;
import com.dalrario.kwik.detail.pager.scroll.LineLoadingPresenter;
import com.dalrario.kwik.detail.pager.scroll.PlayErrorReporter;
import com.dalrario.kwik.detail.pager.scroll.PlayLogPresenter;
import com.dalrario.kwik.detail.pager.scroll.PlayPausePresenter;
import com.dalrario.kwik.detail.pager.scroll.PlayTimeReporter;
import com.dalrario.kwik.detail.pager.scroll.PreloadPresenter;
import com.dalrario.kwik.detail.presenter2.FeedMarkPresenter;
import com.dalrario.kwik.mvps.Presenter;

public class StatusDetailPresenterGroup extends Presenter {
    public StatusDetailPresenterGroup() {
        addChild(0, new StatusDetailPresenter());
        addChild(0, new DetailPlayerControlPresenter());
        addChild(0,new CoverPresenter());
        addChild(R.id.play_pause_view, new PlayPausePresenter());
        addChild(R.id.play_buffer_view, new LineLoadingPresenter());
        addChild(0, new PlayLogPresenter());
        addChild(0, new StatusDetailFragmentMatcher());
        addChild(0, new PlayErrorReporter());
        addChild(0, new DetailPlayPresenter());
        // The flag is read once, at construction. Changing it later does not add the debug
        // presenter to, or remove it from, groups already built.
        if (ConfigFlags.isDebugEnabled()) {
            addChild(R.id.view_kwai_player_debug_info, new DebugInfoPresenter());
        }
        addChild(0, new PreloadPresenter());
        addChild(0, new PlayTimeReporter());
        addChild(R.id.iv_detail_image_logo, new FeedMarkPresenter());
    }
}
