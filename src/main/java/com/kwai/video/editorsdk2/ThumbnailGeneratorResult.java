package com.kwai.video.editorsdk2;

import android.graphics.Bitmap;

/**
 * A made thumbnail, or why it could not be made.
 */
public interface ThumbnailGeneratorResult {
    boolean hasError();

    String getErrorReason();

    /** The thumbnail, or null on an error or when the frame was empty. */
    Bitmap getThumbnailBitmap();
}
