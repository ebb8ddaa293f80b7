/*
 * Builds one VideoStatLogger record from player callbacks and reports it on onPrepare, then
 * removes itself from the player whether it reported or not, so each instance covers one playback.
 * Subclasses can stop the report by overriding shouldReport.
 */
package com.dalrario.kwik.player.feed.stat;

import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.MediaSource;
import com.dalrario.kwik.player.PlayerListener;

import tv.danmaku.ijk.media.player.IKwaiMediaPlayer;

public class BaseLogListener extends PlayerListener {
    /**
     * Every record starts with play mode 1, QoS level 1, seq number 1 and the current referrer
     * page.
     */
    protected final VideoStatLogger stats = new VideoStatLogger()
            .setPlayMode(1)
            .setQosLevel(1)
            .setSeqNum(1)
            .setExitBundle(LogManager.getInstance().getReferrerPageInfo());
    protected final FeedPlayer player;

    public BaseLogListener(FeedPlayer player) {
        this.player = player;
    }

    @Override
    public void onPlay(MediaSource mediaSource) {
        super.onPlay(mediaSource);
        stats.onSeekStart();
    }

    @Override
    public void onDataSourceReady(MediaSource request) {
        super.onDataSourceReady(request);
        // The request size is stored as the task id, and the URL set here is replaced in
        // onPrepared when the inner player can give the URL it is actually playing.
        stats.setPlayUrl(request.getUrl())
                .setTaskId(request.getSize());
        // Before the first frame this starts the load timer, which onPrepared stops again.
        stats.onPause();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        stats.onResume();
        if (player.getPlayer() instanceof com.kwai.video.ksvodplayerkit.IKSVodPlayer) {
            com.kwai.video.ksvodplayerkit.IKSVodPlayer vodPlayer = (com.kwai.video.ksvodplayerkit.IKSVodPlayer) (this.player.getPlayer());
            IKwaiMediaPlayer ikmp = vodPlayer.getKwaiMediaPlayer();
            if (ikmp != null) {
                stats.setPlayUrl(ikmp.getCurPlayingUrl());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        stats.onSeekStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        stats.onBackgroundEnd();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        stats.onBackgroundEnd();
        if (!player.isLooping()) {
            stats.countRebuffer();
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        switch (what) {
            case 701:
                // A 701 at position 0, before anything has played, is not counted as a stall.
                if (player.getCurrentPosition() > 0) {
                    stats.onStallStart();
                }
                break;
            case 702:
                stats.onStallEnd();
                break;
            case 10101:
                if (player.isLooping()) {
                    stats.countRebuffer();
                }
                break;
            case 3:
                stats.markPlayStart();
                break;
            default:
        }
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        stats.onBackgroundEnd();
    }

    @Override
    public void onPrepare(FeedPlayer.Hook hook, MediaSource request) {
        super.onPrepare(hook, request);
        // The record is filled and reported only when shouldReport allows it.
        if (shouldReport()) {
            stats.setDurationMs(player.getDuration())
                    .setRate(player.getFps())
                    .addQosStat(player.getStatJson())
                    .start()
                    .report();
        }
        // Removal happens whether or not a report was made, so this listener gets no more
        // callbacks.
        player.removePlayerListener(this);
    }

    protected boolean shouldReport() {
        return true;
    }
}
