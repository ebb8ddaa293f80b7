package com.kwai.video.editorsdk2;

class ThumbnailGeneratorCacheParamsImpl implements ThumbnailGeneratorCacheParams {
    boolean enable;
    int maxEntrySize;
    int maxEntries;

    @Override
    public ThumbnailGeneratorCacheParamsImpl getImpl() {
        return this;
    }
}
