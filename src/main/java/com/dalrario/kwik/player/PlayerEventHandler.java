/*
 * Callbacks a player sends to observers across play, prepare, progress, seek, pause, completion,
 * error and release; shouldAutoPlay, true by default, decides whether KsPlayer.transferTo carries
 * the handler over.
 */
package com.dalrario.kwik.player;

public interface PlayerEventHandler {
    default boolean shouldAutoPlay() {
        return true;
    }

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onInfo(int what, int extra);

    void onVideoSize(int w, int h, int sar_num, int sar_den);

    void onPlay(MediaSource dataSource);

    void onPrepare(FeedPlayer.Hook hook, MediaSource dataSource);

    void onDataSourceReady(MediaSource dataSource);

    void onProgress(int percent);

    void onError(int what, int extra);

    void onPrepared();

    void onCompletion();

    void onSeek();

}
