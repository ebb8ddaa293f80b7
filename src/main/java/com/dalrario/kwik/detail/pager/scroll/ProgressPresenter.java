/*
 * Controls the play progress bar on a detail page. On the first binding it sets the bar's drawable
 * and registers on the page bus, and every binding starts with the bar hidden. VisibleFlag events
 * from the buffering line hide the bar while buffering and show it afterwards. showProgress only
 * goes ahead for videos longer than seventeen seconds.
 */
package com.dalrario.kwik.detail.pager.scroll;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.flag.VisibleFlag;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.presenter.PlayProgressPresenter;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProgressPresenter extends PlayProgressPresenter<DetailFeed, DetailPageComponents> {

    /**
     * 17 seconds as 17000 ms; for example, a 15000 ms video never shows the bar, while a 20000 ms
     * one can.
     */
    private static final long THRESHOLD_MS = TimeUnit.SECONDS.toMillis(17);

    @Override
    protected void onModelBound(DetailFeed model, DetailPageComponents components) {
        super.onModelBound(model, components);
        if (!isModelBound()) {
            progressBar.setProgressDrawable(DesignDrawables.clippedLayered(R.color.color_transparent,
                    R.color.color_ffffff_alpha_80));
            getContext2().eventBus.register(this);
        }
        hideProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getContext2() != null) {
            getContext2().eventBus.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VisibleFlag event) {
        if (event.visible) {
            hideProgress();
        } else {
            showProgress();
        }
    }

    @Override
    protected void showProgress() {
        if (isBufferAboveThreshold()) {
            super.showProgress();
        }
    }

    @Override
    protected FeedPlayer getPlayer() {
        return getContext2().player;
    }


    private boolean isBufferAboveThreshold() {
        // The comparison is strict, so a video of exactly 17000 ms keeps the bar hidden.
        return getPlayer().getDuration() > THRESHOLD_MS;
    }

    @Override
    protected boolean shouldShowProgress() {
        return false;
    }
}
