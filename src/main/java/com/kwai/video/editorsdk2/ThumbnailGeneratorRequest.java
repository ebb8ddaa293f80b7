package com.kwai.video.editorsdk2;

/**
 * One thumbnail to make, built with a ThumbnailGeneratorRequestBuilder.
 */
public interface ThumbnailGeneratorRequest {
    ThumbnailGeneratorRequestImpl getImpl();
}
