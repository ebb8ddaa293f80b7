package com.kwai.video.editorsdk2;

import android.graphics.Bitmap;

/**
 * Builds a ThumbnailGeneratorRequest. A size of 0 by 0 takes the generator's size.
 */
public interface ThumbnailGeneratorRequestBuilder {
    ThumbnailGeneratorRequestBuilder setThumbnailSize(int width, int height);

    /** The time on the rendered timeline, after speed and time effects. */
    ThumbnailGeneratorRequestBuilder setPositionByRenderPositionSec(double positionSec);

    /** The time as the player shows it. */
    ThumbnailGeneratorRequestBuilder setPositionByPlaybackPositionSec(double positionSec);

    /** How far, in seconds, the frame may lie from the asked time. */
    ThumbnailGeneratorRequestBuilder setTolerance(double tolerance);

    ThumbnailGeneratorRequestBuilder setIsHighPriority(boolean isHighPriority);

    ThumbnailGeneratorRequestBuilder setProjectRenderFlags(int renderFlags);

    /** A frame to filter instead of one decoded from the project. */
    ThumbnailGeneratorRequestBuilder setOriginalBitmap(Bitmap bitmap);

    ThumbnailGeneratorRequest build();
}
