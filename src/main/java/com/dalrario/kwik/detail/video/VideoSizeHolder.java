/*
 * Reads the dimensions of a video's local file once at construction and exposes them through
 * ProgressSource: width as maximum progress and height as current progress. isEnabled always
 * returns true.
 */
package com.dalrario.kwik.detail.video;

import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.player.view.progress.ProgressSource;
import com.dalrario.kwik.profile.download.VideoFiles;
import com.dalrario.util.Dimension;
import com.dalrario.util.ImageSizes;

public class VideoSizeHolder implements ProgressSource {
    public final Video video;
    private int width, height;

    public VideoSizeHolder(Video video) {
        this.video = video;
        // The size is read only here, so later changes to the file are not reflected in width or
        // height.
        Dimension size = ImageSizes.getSize(VideoFiles.getVideoPath(video));
        width = size.width;
        height = size.height;
    }

    @Override
    public int getMaxProgress() {
        return width;
    }

    @Override
    public int getCurrentProgress() {
        return height;
    }

    public boolean isEnabled() {
        return true;
    }
}
