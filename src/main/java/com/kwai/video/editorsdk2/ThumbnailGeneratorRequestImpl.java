package com.kwai.video.editorsdk2;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The request as native code reads it, field by field; each request gets its own job id.
 */
class ThumbnailGeneratorRequestImpl implements ThumbnailGeneratorRequest {
    static final int POSITION_TYPE_RENDER = 0;
    static final int POSITION_TYPE_PLAYBACK = 1;
    private static final AtomicLong nextJobId = new AtomicLong(1);

    long mJobId = nextJobId.getAndIncrement();
    int mWidth;
    int mHeight;
    double mPositionSec;
    int mPositionType = POSITION_TYPE_RENDER;
    double mTolerance = 0.001;
    boolean mIsHighPriority;
    int mRenderFlags;
    Bitmap mOriginalBitmap;

    @Override
    public ThumbnailGeneratorRequestImpl getImpl() {
        return this;
    }
}
