/*
 * Decorates a FeedPlayer: the constructor registers a listener and a source resolver on the
 * wrapped player, and every interface method then delegates to it. Cache progress from the wrapped
 * player flows through that listener to an optional CacheListener, together with the current data
 * source and position. Each source the wrapped player opens passes through resolveSource, which
 * subclasses can override to change it.
 */
package com.dalrario.kwik.player;

import android.view.Surface;

import com.dalrario.kwik.player.cache.CacheListener;

import java.util.List;

/**
 * Wraps a FeedPlayer and forwards every call to it, while resolving its sources and adding cache
 * progress reporting.
 */
public class PlayerProxy implements FeedPlayer {
    /**
     * Also consulted by getCachedLength; while null, progress is not reported and cached lengths
     * are unknown.
     */
    private CacheListener cacheListener;

    /**
     * Protected so subclasses can reach the wrapped player directly; the listener and resolver are
     * attached only to the instance given to the constructor.
     */
    protected FeedPlayer player;

    public PlayerProxy(FeedPlayer player) {
        this.player = player;
        // Registered on the wrapped player, so its cache progress reaches this listener.
        player.addPlayerListener(new PlayerListener() {
            @Override
            public void onProgress(int percent) {
                // Lets PlayerListener's own handling run before the cache report.
                super.onProgress(percent);
                // The cache listener is optional and may be set later; progress before
                // setCacheListener is not reported.
                if (cacheListener != null)
                    cacheListener.onProgress(getDataSource2(), PlayerProxy.this.getCurrentPosition(), PlayerProxy.this);
            }

            @Override
            public boolean shouldAutoPlay() {
                // Returning false keeps this listener with the wrapped player when it is
                // transferred.
                return false;
            }
        });
        // Sources go through resolveSource before the wrapped player opens them.
        player.setDataSourceResolver(this::resolveSource);
    }

    public void setCacheListener(CacheListener cacheListener) {
        this.cacheListener = cacheListener;
    }

    /**
     * Null here means no cache listener is set, which is distinct from any length the listener
     * reports.
     */
    public Long getCachedLength(String url) {
        if (cacheListener != null)
            return cacheListener.getCachedLength(url);
        return null;
    }

    /**
     * Returns the source unchanged by default; an override alters every source the wrapped player
     * opens.
     */
    public MediaSource resolveSource(MediaSource source) {
        return source;
    }

    @Override
    public void replay() {
        player.replay();
    }

    @Override
    public void play(MediaSource dataSource) {
        player.play(dataSource);
    }

    @Override
    public void seekTo(long i) {
        player.seekTo(i);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void addEventListener(PlayerEventAdapter listener) {
        player.addEventListener(listener);
    }

    @Override
    public void removeEventListener(PlayerEventAdapter listener) {
        player.removeEventListener(listener);
    }

    @Override
    public void addPlayerListener(PlayerEventHandler listener) {
        player.addPlayerListener(listener);
    }

    @Override
    public void removePlayerListener(PlayerEventHandler listener) {
        player.removePlayerListener(listener);
    }

    @Override
    public void setDataSourceResolver(DataSourceResolver resolver) {
        // Forwarded as is, so a resolver given here reaches the wrapped player without passing
        // through resolveSource.
        player.setDataSourceResolver(resolver);
    }

    /**
     * this.player is needed because the parameter shadows the field; the wrapped player, not this
     * proxy, carries out the transfer.
     */
    @Override
    public void transferTo(FeedPlayer player) {
        this.player.transferTo(player);
    }

    @Override
    public void setPlayStats(PlayerStats playerStats) {
        player.setPlayStats(playerStats);
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void destroy() {
        player.destroy();
    }

    @Override
    public List<PlayerEventHandler> getPlayerListeners() {
        return player.getPlayerListeners();
    }

    @Override
    public int getState() {
        return player.getState();
    }

    @Override
    public boolean isLooping() {
        return player.isLooping();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public float getFps() {
        return player.getFps();
    }

    @Override
    public String getStatJson() {
        return player.getStatJson();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    /**
     * This is also the URL handed to the cache listener with each progress update.
     */
    @Override
    public String getDataSource2() {
        return player.getDataSource2();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void restart() {
        player.restart();
    }

    @Override
    public Surface getSurface() {
        return player.getSurface();
    }

    @Override
    public boolean isSeeking() {
        return player.isSeeking();
    }

    @Override
    public void onAttach() {
        player.onAttach();
    }

    @Override
    public boolean isSupported() {
        return player.isSupported();
    }

    @Override
    public boolean isAtEnd() {
        return player.isAtEnd();
    }

    /**
     * Returns the wrapped player's getPlayer result unchanged, not the wrapped FeedPlayer itself.
     */
    @Override
    public Object getPlayer() {
        return player.getPlayer();
    }
}
