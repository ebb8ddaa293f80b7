package com.dalrario.kwik.image;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * An image request that names its own cache key, so that requests for one image through
 * different urls share one cache entry (see ImageCacheKeyFactory).
 */
public class CachedImageRequest extends ImageRequest {
    private final String cacheKey;

    public CachedImageRequest(ImageRequestBuilder builder, String cacheKey) {
        super(builder);
        this.cacheKey = cacheKey;
    }

    public String getCacheKey() {
        return cacheKey;
    }
}
