package com.kwai.imsdk.internal.util;

import android.graphics.BitmapFactory;

public class ImageUtils {

    /**
     * The size of the image file at the path, read from its header only; null when the file is
     * not an image that decodes.
     */
    public static ImageSize getImageSize(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new ImageSize(options.outWidth, options.outHeight);
    }
}
