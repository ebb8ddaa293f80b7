/*
 * Shows the base buffering view as an animated line and tells the page when buffering starts and
 * ends. showBuffer resumes the animation and posts VisibleFlag(true) on the page bus; hideBuffer
 * pauses it and posts VisibleFlag(false). ProgressPresenter listens for these flags and hides or
 * shows the progress bar in turn.
 */
package com.dalrario.kwik.detail.pager.scroll;

import android.view.View;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.flag.VisibleFlag;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.widget.LineLoadingView;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.presenter.PlayBufferPresenter;

public class LineLoadingPresenter extends PlayBufferPresenter<DetailFeed, DetailPageComponents> {
    private LineLoadingView loadingView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // bufferView is set by the superclass's onViewBound, so this cast must follow the super
        // call.
        loadingView = (LineLoadingView) bufferView;
    }

    @Override
    protected void onModelBound(DetailFeed model, DetailPageComponents components) {
        super.onModelBound(model, components);
        // Every binding starts with the loading line hidden.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected FeedPlayer getPlayer() {
        return getContext2().player;
    }

    @Override
    protected void showBuffer() {
        loadingView.resume();
        super.showBuffer();
        getContext2().eventBus.post(new VisibleFlag(true));
    }


    @Override
    protected void hideBuffer() {
        loadingView.pause();
        super.hideBuffer();
        getContext2().eventBus.post(new VisibleFlag(false));
    }
}
