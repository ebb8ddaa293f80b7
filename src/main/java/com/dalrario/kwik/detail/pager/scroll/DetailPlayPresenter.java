/*
 * Restarts the page's player after a network change, using a flag that player callbacks keep
 * current. On model bind, while isModelBound() is false, the presenter registers on the default
 * EventBus and adds a player listener. In that listener a play callback clears the flag and an
 * error callback sets it. Both network events arrive on the main thread and call refreshPlayer,
 * which acts only on the active first page. onDestroy unregisters from the bus.
 */
package com.dalrario.kwik.detail.pager.scroll;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.presenter2.DetailPresenter;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.PlayerListener;
import com.dalrario.util.NetworkEvents;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailPlayPresenter extends DetailPresenter {
    /**
     * True after a player error and false again once playback starts; refreshPlayer reads it.
     */
    private boolean scrolling;

    @Override
    protected void onModelBound(DetailFeed detailFeed, DetailPageComponents detailPageComponents) {
        super.onModelBound(detailFeed, detailPageComponents);
        // Bus registration and the listener are both guarded by isModelBound(), so they run only
        // while it reports false.
        if (!isModelBound()) {
            EventBus.getDefault().register(this);
            getContext2().player.addPlayerListener(new PlayerListener() {
                @Override
                public void onPlay(MediaSource mediaSource) {
                    super.onPlay(mediaSource);
                    scrolling = false;
                }

                @Override
                public void onError(int what, int extra) {
                    super.onError(what, extra);
                    scrolling = true;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EventBus keeps a reference to every registered subscriber, so without this call network
        // events would still reach a destroyed presenter.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetworkEvents.ConnectedEvent event) {
        refreshPlayer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetworkEvents.LossEvent event) {
        refreshPlayer();
    }

    // Replays the active page's player when it is in state 6 or was interrupted.
    private void refreshPlayer() {
        // Pages that are not both active and first ignore network changes.
        if (getContext2().isActiveAndFirst()) {
            FeedPlayer feedPlayer = getContext2().player;
            // Replays when the player reports state 6 or when the last listener callback was an
            // error; in any other case playback is left alone.
            if (feedPlayer.getState() == 6 || scrolling) {
                feedPlayer.replay();
            }
        }
    }
}
