package com.kwai.video.editorsdk2;

/**
 * Limits on the generator's cache of decoded thumbnails.
 */
public interface ThumbnailGeneratorCacheParams {
    ThumbnailGeneratorCacheParamsImpl getImpl();
}
