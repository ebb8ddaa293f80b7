package com.kwai.video.editorsdk2;

public interface ThumbnailGeneratorCacheParamsBuilder {
    ThumbnailGeneratorCacheParamsBuilder setEnable(boolean enable);

    /** The largest thumbnail, in bytes, that is cached. */
    ThumbnailGeneratorCacheParamsBuilder setMaxEntrySize(int maxEntrySize);

    ThumbnailGeneratorCacheParamsBuilder setMaxEntries(int maxEntries);

    ThumbnailGeneratorCacheParams build();
}
