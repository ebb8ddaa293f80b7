/*
 * Gets and saves a video's play position by photo id.
 */
package com.dalrario.kwik.player.feed;

import com.dalrario.kwik.player.FeedPlayer;

/**
 * 视频进度记录和恢复接口
 */
public interface PlayPositionStore {
    Long getPosition(String photoId);

    void savePosition(String photoId, long position, FeedPlayer player);
}
