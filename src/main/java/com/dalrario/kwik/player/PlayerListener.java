package com.dalrario.kwik.player;

/**
 * Base for player handlers that care about a few events: each event does nothing until a
 * subclass overrides it.
 */
public abstract class PlayerListener implements PlayerEventHandler {
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onVideoSize(int w, int h, int sar_num, int sar_den) {
    }

    @Override
    public void onPlay(MediaSource dataSource) {
    }

    @Override
    public void onPrepare(FeedPlayer.Hook hook, MediaSource dataSource) {
    }

    @Override
    public void onDataSourceReady(MediaSource dataSource) {
    }

    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onError(int what, int extra) {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onSeek() {
    }
}
