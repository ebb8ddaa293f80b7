package com.dalrario.kwik.player;

import android.view.Surface;

import com.dalrario.kwik.player.cache.CacheListener;

import java.util.List;

/**
 * Wraps a FeedPlayer and forwards nearly every call to it, while attaching itself as the state
 * listener and adding cache progress reporting.
 */
public class PlayerProxy implements FeedPlayer, FeedPlayer.StateListener {
    private CacheListener cacheListener;

    protected FeedPlayer player;

    public PlayerProxy(FeedPlayer player) {
        this.player = player;
        // Registered through the wrapped player, so every player event reaches this anonymous
        // listener; setListener and setStateListener both forward to the wrapped player.
        setListener(new PlayerListener() {
            @Override
            public void onEvent(FeedPlayer.Event event, MediaSource media) {
                super.onEvent(event, media);
                // The cache listener is optional and may be set later; events before
                // setCacheListener are not reported.
                if (cacheListener != null)
                    cacheListener.onProgress(media.getUrl(), PlayerProxy.this.getCurrentPosition(), PlayerProxy.this);
            }

            @Override
            public boolean shouldConsume() {
                // Returning false lets the event continue to other handlers instead of being
                // swallowed here.
                return false;
            }
        });
        // Must follow the constructor's player assignment, since setStateListener forwards to the
        // wrapped player.
        setStateListener(this);
    }

    public void setCacheListener(CacheListener cacheListener) {
        this.cacheListener = cacheListener;
    }

    /**
     * Returns null rather than zero when no cache listener is set, so callers can tell "unknown"
     * from "nothing cached".
     */
    public Long getCachedLength(String url) {
        if (cacheListener != null)
            return cacheListener.getCachedLength(url);
        return null;
    }

    @Override
    public void setSource(MediaSource source) {
        player.setSource(source);
    }

    @Override
    public void prepare() {
        player.prepare();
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
    public void stop() {
        player.stop();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void addListener(PlayerEventHandler handler) {
        player.addListener(handler);
    }

    @Override
    public void removeListener(PlayerEventHandler handler) {
        player.removeListener(handler);
    }

    @Override
    public List<PlayerEventHandler> getListeners() {
        return player.getListeners();
    }

    @Override
    public MediaSource resolveSource(MediaSource source) {
        return source;
    }

    @Override
    public int getState() {
        return player.getState();
    }

    @Override
    public boolean isLive() {
        return player.isLive();
    }

    @Override
    public void setLooping(boolean loop) {
        player.setLooping(loop);
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public float getVolume() {
        return player.getVolume();
    }

    @Override
    public String getUrl() {
        return player.getUrl();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public String getCodecName() {
        return player.getCodecName();
    }

    @Override
    public boolean isBuffering() {
        return player.isBuffering();
    }

    @Override
    public void seekTo(long timeMs) {
        player.seekTo(timeMs);
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public Surface getSurface() {
        return player.getSurface();
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setOptions(PlayerOptions options) {
        player.setOptions(options);
    }

    @Override
    public boolean isReady() {
        return player.isReady();
    }

    @Override
    public void clear() {
        player.clear();
    }

    @Override
    public boolean isStarted() {
        return player.isStarted();
    }

    @Override
    public boolean isPaused() {
        return player.isPaused();
    }

    @Override
    public Object getRawPlayer() {
        return player.getRawPlayer();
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
    public void setStateListener(FeedPlayer.StateListener stateListener) {
        player.setStateListener(stateListener);
    }

    @Override
    public void setListener(FeedPlayer listener) {
        player.setListener(listener);
    }
}
