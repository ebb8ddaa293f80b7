package com.dalrario.kwik.player;

import android.view.Surface;

/**
 * Plays one video at a time: setting the data source starts it as soon as it is prepared. Pause,
 * resume and stop act on that source; resuming after a stop plays it again from the start.
 */
public class VideoPlayer {
    private final KsPlayer player = new KsPlayer();
    private MediaSource dataSource;
    private boolean paused;

    public VideoPlayer() {
        // A source paused while it was still preparing stays paused once prepared.
        player.addPlayerListener(new PlayerListener() {
            @Override
            public void onPrepared() {
                if (!paused) {
                    player.start();
                }
            }
        });
    }

    public void addListener(PlayerListener listener) {
        player.addPlayerListener(listener);
    }

    public boolean isLooping() {
        return player.isLooping();
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public Surface getSurface() {
        return player.getSurface();
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public MediaSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(MediaSource dataSource) {
        this.dataSource = dataSource;
        paused = false;
        player.play(dataSource);
    }

    public void pause() {
        paused = true;
        player.pause();
    }

    /**
     * Does nothing before a source is set. A stopped player plays its source again.
     */
    public void resume() {
        paused = false;
        if (dataSource == null) {
            return;
        }
        if (player.getState() == 7) {
            player.play(dataSource);
        } else {
            player.start();
        }
    }

    public void stop() {
        player.release();
    }
}
