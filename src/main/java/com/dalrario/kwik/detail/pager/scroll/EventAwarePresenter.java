/*
 * Base for presenters that drive playback from page focus and from ToggleFlag events on the page's
 * event bus. It registers with the page bus on the first binding and unregisters on destroy. It
 * takes the player, the activity and the play condition from the page components. A ToggleFlag
 * resumes or pauses playback, each resume logs a video view for the bound feed, and subclasses
 * supply matchesFragment.
 */
package com.dalrario.kwik.detail.pager.scroll;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.flag.ToggleFlag;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.presenter.FragmentFocusPresenter;
import com.dalrario.kwik.log.analytics.AnalyticsEvents;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class EventAwarePresenter extends FragmentFocusPresenter<DetailFeed, DetailPageComponents> {
    @Override
    protected void onModelBound(DetailFeed model, DetailPageComponents components) {
        super.onModelBound(model, components);
        if (!isModelBound()) {
            getContext2().eventBus.register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because getContext2() may be null by the time of destroy.
        if (getContext2() != null) {
            getContext2().eventBus.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ToggleFlag event) {
        if (event.enabled) {
            resumePlayback();
        } else {
            pausePlayback();
        }
    }

    @Override
    protected void resumePlayback() {
        if (!getModel().isAd()) {
            return;
        }
        super.resumePlayback();
    }

    @Override
    protected boolean canPlay() {
        // Playback is allowed only when the components report the page as active and first.
        return getContext2().isActiveAndFirst();
    }

    @Override
    protected FeedPlayer getPlayer() {
        return getContext2().player;
    }

    @Override
    protected HostActivity getActivity() {
        return getContext2().activity;
    }

    @Override
    protected void onPlaybackResumed() {
        if (getModel() != null) {
            AnalyticsEvents.logVideoView(getModel().getFeed(), 0);
        }
    }
}
