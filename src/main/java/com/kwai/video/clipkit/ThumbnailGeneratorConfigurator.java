package com.kwai.video.clipkit;

import com.kwai.video.editorsdk2.ThumbnailGenerator;

/**
 * Sets up a thumbnail generator before it gets its project, so thumbnails show what the export
 * shows.
 */
public interface ThumbnailGeneratorConfigurator {
    void configure(ThumbnailGenerator generator);
}
