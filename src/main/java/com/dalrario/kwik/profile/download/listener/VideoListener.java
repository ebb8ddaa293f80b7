/*
 * Callback for one changed video; the list callback is optional and does nothing by default.
 */
package com.dalrario.kwik.profile.download.listener;

import com.dalrario.kwik.model.Video;

import java.util.List;

public interface VideoListener {
    void onVideoChanged(Video video);

    default void onVideosChanged(List<Video> list) {
    }
}
