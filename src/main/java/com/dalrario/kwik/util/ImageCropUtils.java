/*
 * Works out and applies crop rectangles for picked images and videos. getCropRect reads the
 * media's pixel size and turns it into a default rectangle in normalized 0..1 coordinates through
 * calcCropRect and calcAspectCropRect. cropImage later applies the media's stored crop info:
 * videos go to VideoUtils, and images are written into the app files directory. Image output is
 * either a plain copy of the source or a re-encoded JPEG, and each file name is derived from the
 * current time in milliseconds.
 */
package com.dalrario.kwik.util;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.util.BitmapSaver;
import com.dalrario.util.Dimension;
import com.dalrario.util.io.FileExtensions;
import com.dalrario.util.io.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public final class ImageCropUtils {
    public static RectF getCropRect(PickedMedia media) {
        float width, height;
        if (media.mIsVideo) {
            Dimension size = VideoUtils.probeVideoSize(media.mPath, false);
            width = size.width;
            height = size.height;
        } else {
            int[] size2 = BitmapSaver.getImageSize(media.mPath);
            width = (float) size2[0];
            height = (float) size2[1];
        }
        return calcCropRect(width, height, media.mFixedAspectRatio);
    }

    /**
     * Non-positive sizes, such as a failed probe would give, fall back to the full frame. A
     * positive fixed ratio is used as both bounds, so the result has exactly that ratio; otherwise
     * any width-to-height ratio from 0.5 to 2.5 is kept whole.
     */
    private static RectF calcCropRect(float w, float h, float aspectRatio) {
        if (w <= 0.0f || h <= 0.0f) {
            return new RectF(0.0f, 0.0f, 1.0f, 1.0f);
        }
        if (aspectRatio > 0.0f) {
            return calcAspectCropRect(w, h, aspectRatio, aspectRatio);
        }
        return calcAspectCropRect(w, h, 0.5f, 2.5f);
    }

    /**
     * Returns a rectangle centered on the source and normalized to its size. Too tall: 1000x3000
     * has ratio 0.33, below 0.5, so cropHeight is 2000 and the result is (0, 0.167, 1, 0.833). Too
     * wide: 3000x1000 has ratio 3, above 2.5, so cropWidth is 2500 and the result is (0.083, 0,
     * 0.917, 1).
     */
    private static RectF calcAspectCropRect(float w, float h, float minAspectRatio, float maxAspectRatio) {
        float aspectRatio = w / h;
        float left, top;
        if (aspectRatio < minAspectRatio) {
            float cropHeight = w / minAspectRatio;
            left = 0.0f / w;
            top = (h - cropHeight) / 2.0f / h;
            return new RectF(left, top, left + (w / w), top + (cropHeight / h));
        } else if (aspectRatio > maxAspectRatio) {
            float cropWidth = h * maxAspectRatio;
            left = ((w - cropWidth) / 2.0f) / w;
            top = 0.0f / h;
            return new RectF(left, top, left + (cropWidth / w), top + (h / h));
        } else {
            return new RectF(0.0f, 0.0f, 1.0f, 1.0f);
        }
    }

    /**
     * Videos ignore width and height and are cropped by VideoUtils using mCropInfo; images go
     * through cropImageToFile. Returns the output path, or null when the JPEG save fails.
     */
    public static String cropImage(PickedMedia media, float width, float height) {
        if (media.mIsVideo) {
            return VideoUtils.cropVideo(media.mPath, media.mCropInfo, null);
        }
        return cropImageToFile(media, width, height);
    }

    private static String cropImageToFile(PickedMedia media, float width, float height) {
        File dstFile = new File(AppDirectories.getFilesDir(),
                "image_crop_" + System.currentTimeMillis() + FileExtensions.getExtension(media.mPath));
        // Non-positive target sizes skip decoding and copy the source file as it is.
        if (width <= 0.0f || height <= 0.0f) {
            return copyAndReturnPath(media, dstFile);
        }

        int[] size = BitmapSaver.getImageSize(media.mPath);
        RectF cropInfo = media.mCropInfo;

        // A non-null crop other than the full frame is decoded at a reduced size and then cut.
        // With a 4000x3000 source, a crop width and height of 0.5 and a 500x500 target, sampleX is
        // 4 and sampleY is 3, so sampleSize 3 requests about 1333x1000. Because the crop is taken
        // as fractions of whatever size is decoded, it still covers the same source region.
        // Truncation gives 0 or 1 when the crop is already near the target, and then the image is
        // decoded at full size.
        if (cropInfo != null && !Objects.equals(cropInfo, new RectF(0.0f, 0.0f, 1.0f, 1.0f))) {
            float cropWidth = ((float) size[0]) * cropInfo.width();
            float cropHeight = ((float) size[1]) * cropInfo.height();
            int sampleX = width > 0.0f ? (int) (cropWidth / width) : 1;
            int sampleY = height > 0.0f ? (int) (cropHeight / height) : 1;
            int sampleSize = Math.min(sampleX, sampleY);
            Bitmap srcBitmap = sampleSize > 1
                    ? BitmapSaver.decodeScaledBitmap(media.mPath, size[0] / sampleSize, size[1] / sampleSize, false)
                    : BitmapSaver.decodeBitmap(media.mPath);
            Bitmap cropBitmap = Bitmap.createBitmap(srcBitmap,
                    Math.round(((float) srcBitmap.getWidth()) * cropInfo.left),
                    Math.round(((float) srcBitmap.getHeight()) * cropInfo.top),
                    Math.round(((float) srcBitmap.getWidth()) * cropInfo.width()),
                    Math.round(((float) srcBitmap.getHeight()) * cropInfo.height()));
            return saveBitmapToFile(cropBitmap);
        }

        // With no crop the image is only ever shrunk. A 4000x3000 source with a 1080x1080 target
        // gives scales 3.7 and 2.8, so a scaled decode is saved as JPEG; an 800x600 source gives
        // scales below 1, and the original file is copied unchanged.
        float scaleX = ((float) size[0]) / width;
        float scaleY = ((float) size[1]) / height;
        if (Math.max(scaleX, scaleY) > 1.0f) {
            return saveBitmapToFile(BitmapSaver.decodeScaledBitmap(media.mPath, (int) width, (int) height, false));
        }
        return copyAndReturnPath(media, dstFile);
    }

    private static String copyAndReturnPath(PickedMedia media, File dstFile) {
        // Copies the original bytes, so the result keeps the source format, matching the extension
        // in dstFile's name.
        FileUtils2.copyFile(new File(media.mPath), dstFile);
        return dstFile.getAbsolutePath();
    }

    /**
     * Always writes JPEG at quality 100. A failed save is printed, any partial file is removed,
     * and null is returned.
     */
    private static String saveBitmapToFile(Bitmap bitmap) {
        final String destPath = new File(AppDirectories.getFilesDir(),
                "image_crop_" + System.currentTimeMillis() + ".jpeg").getAbsolutePath();
        try {
            BitmapSaver.saveBitmap(bitmap, destPath, 100);
        } catch (IOException e) {
            e.printStackTrace();
            new File(destPath).delete();
            return null;
        }
        return destPath;
    }
}
