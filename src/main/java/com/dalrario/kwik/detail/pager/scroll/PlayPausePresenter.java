/*
 * Pauses and restarts the page player in answer to three event types, on top of the base
 * play/pause handling. On the first binding it subscribes to both the page bus and the default
 * EventBus, and it unregisters from both on destroy. DisplayFlags in mode 1 pauses or starts ad
 * playback. VoiceActionEvent and PlayStateEvent each pause a playing player and record that in
 * their own flag, so only the same event type restarts it.
 */
package com.dalrario.kwik.detail.pager.scroll;

import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.flag.DisplayFlags;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.holder.PlayStateEvent;
import com.dalrario.kwik.holder.VoiceActionEvent;
import com.dalrario.kwik.player.FeedPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayPausePresenter extends com.dalrario.kwik.player.presenter.PlayPausePresenter<DetailFeed, DetailPageComponents> {
    private ImageView playPauseView2;

    /**
     * pausedByPlayer is set only when a VoiceActionEvent with value 0 paused a playing player, and
     * pausedByAudio only when a PlayStateEvent with value 0 did. Keeping them apart stops one
     * event source from restarting playback that the other paused.
     */
    private boolean pausedByPlayer;
    private boolean pausedByAudio;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        playPauseView2 = (ImageView) findView(R.id.play_pause_view);
    }

    @Override
    protected void onModelBound(DetailFeed model, DetailPageComponents components) {
        super.onModelBound(model, components);
        if (!isModelBound()) {
            playPauseView2.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_detail_resume, 0));
            getContext2().eventBus.register(this);
            // Registered on both the page bus and the default bus; onDestroy unregisters from
            // both.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getContext2() != null) {
            getContext2().eventBus.unregister(this);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DisplayFlags event) {
        // Only mode 1 on an ad feed acts: visible pauses the player and hidden starts it.
        if (event.mode == 1 && getModel().isAd()) {
            FeedPlayer player = getPlayer();
            if (event.visible) {
                player.pause();
            } else {
                player.start();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceActionEvent event) {
        FeedPlayer player = getPlayer();
        // A player that is not playing is left alone and the flag stays false, so a later resume
        // value does nothing.
        if (event.value == 0 && player.isPlaying()) {
            player.pause();
            pausedByPlayer = true;
        }

        // Values 2, 3 and 4 all restart the player, but only after this handler was the one that
        // paused it.
        if ((event.value == 2 || event.value == 4 || event.value == 3) && pausedByPlayer) {
            player.start();
            pausedByPlayer = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayStateEvent event) {
        FeedPlayer player = getPlayer();


        if (event.value == 0 && player.isPlaying()) {
            player.pause();
            pausedByAudio = true;
        }
        if (event.value == 1 && pausedByAudio) {
            player.start();
            pausedByAudio = false;
        }
    }

    @Override
    protected FeedPlayer getPlayer() {
        return getContext2().player;
    }
}
