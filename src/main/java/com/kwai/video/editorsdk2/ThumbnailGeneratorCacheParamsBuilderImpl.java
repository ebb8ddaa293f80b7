package com.kwai.video.editorsdk2;

class ThumbnailGeneratorCacheParamsBuilderImpl implements ThumbnailGeneratorCacheParamsBuilder {
    private final ThumbnailGeneratorCacheParamsImpl params = new ThumbnailGeneratorCacheParamsImpl();

    @Override
    public ThumbnailGeneratorCacheParamsBuilder setEnable(boolean enable) {
        params.enable = enable;
        return this;
    }

    @Override
    public ThumbnailGeneratorCacheParamsBuilder setMaxEntrySize(int maxEntrySize) {
        params.maxEntrySize = maxEntrySize;
        return this;
    }

    @Override
    public ThumbnailGeneratorCacheParamsBuilder setMaxEntries(int maxEntries) {
        params.maxEntries = maxEntries;
        return this;
    }

    @Override
    public ThumbnailGeneratorCacheParams build() {
        return params;
    }
}
