/*
 * Defines the contract for a feed video player: loading and replaying a MediaSource, transport
 * controls, surface and listener management, and state queries. DataSourceResolver lets a caller
 * swap the source before preparation, and Hook is the type handed to PlayerEventHandler.onPrepare.
 * transferTo moves listeners from one player onto another.
 */
package com.dalrario.kwik.player;

import android.view.Surface;

import java.util.List;

public interface FeedPlayer {
    interface DataSourceResolver {
        MediaSource resolve(MediaSource dataSource);
    }

    interface Hook {
    }

    void replay();
    void play(MediaSource dataSource);

    void seekTo(long i);
    void setSurface(Surface surface);

    void release();
    void addEventListener(PlayerEventAdapter listener);

    void removeEventListener(PlayerEventAdapter listener);
    void addPlayerListener(PlayerEventHandler listener);

    void removePlayerListener(PlayerEventHandler listener);
    void setDataSourceResolver(DataSourceResolver resolver);

    /**
     * In KsPlayer, only event adapters whose isEnabled() is true and handlers whose
     * shouldAutoPlay() is true are copied, and the source player keeps its own listeners.
     */
    void transferTo(FeedPlayer player);
    void setPlayStats(PlayerStats playerStats);
    void setLooping(boolean looping);

    void start();
    void pause();

    void destroy();

    List<PlayerEventHandler> getPlayerListeners();
    int getState();
    boolean isLooping();

    long getCurrentPosition();
    float getFps();
    String getStatJson();

    long getDuration();
    String getDataSource2();
    boolean isPlaying();

    void restart();
    Surface getSurface();

    boolean isSeeking();
    void onAttach();

    boolean isSupported();
    boolean isAtEnd();

    Object getPlayer();
}
