/*
 * Lets a tap on the page view log a pause or resume click and announce the current playback state.
 * The click listener is set on every model bind. The action reads the player through the page
 * components and posts a DisplayFlags event on their event bus.
 */
package com.dalrario.kwik.detail.status.view;

import android.view.View;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.flag.DisplayFlags;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.mvps.Presenter;

public class StatusDetailPresenter extends Presenter<DetailFeed, DetailPageComponents> {

    @Override
    protected void onModelBound(DetailFeed model, DetailPageComponents components) {
        super.onModelBound(model, components);
        getView().setOnClickListener(this::onPlayerClick);
    }

    private void onPlayerClick(View view) {
        toggleLike();
    }

    void toggleLike() {
        // With no components or a paused activity, a tap does nothing: nothing is logged and no
        // event is posted.
        if (getContext2() != null && !getContext2().activity.isPaused()) {
            // True while playing. A tap then counts as a pause click and DisplayFlags gets true;
            // when stopped, it counts as a resume click and DisplayFlags gets false.
            boolean selected = getContext2().player.isPlaying();
            if (selected) {
                FeedDownloadStats.reportPauseClick(getModel());
            } else {
                FeedDownloadStats.reportResumeClick(getModel());
            }
            getContext2().eventBus.post(new DisplayFlags(selected));
        }
    }
}
