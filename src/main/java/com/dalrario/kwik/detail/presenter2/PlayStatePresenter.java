/*
 * Forwards player state to the page event bus as EnabledFlag events. On the first bind it adds one
 * listener to the page player: playing or resuming posts true, while pausing or preparing a source
 * posts false.
 */
package com.dalrario.kwik.detail.presenter2;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.flag.EnabledFlag;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.PlayerListener;
import com.dalrario.kwik.player.FeedPlayer.Hook;

/*
 * 播放状态的子处理器
 */
public class PlayStatePresenter extends DetailPresenter {

    @Override
    protected void onModelBound(DetailFeed model, DetailPageComponents context) {
        super.onModelBound(model, context);
        // Guarded by isModelBound(), so later binds do not add another listener.
        if (!isModelBound()) {
            getContext2().player.addPlayerListener(new PlayerListener() {
                @Override
                public void onPlay(MediaSource mediaSource) {
                    super.onPlay(mediaSource);
                    notifyPlayState(true);
                }

                @Override
                public void onResume() {
                    super.onResume();
                    notifyPlayState(true);
                }

                @Override
                public void onPause() {
                    super.onPause();
                    notifyPlayState(false);
                }

                @Override
                public void onPrepare(Hook hook, MediaSource mediaSource) {
                    super.onPrepare(hook, mediaSource);
                    // Preparing counts as not playing, so false is posted before playback starts.
                    notifyPlayState(false);
                }
            });
        }
    }

    void notifyPlayState(boolean show) {
        this.getContext2().eventBus.post(new EnabledFlag(show));
    }
}
