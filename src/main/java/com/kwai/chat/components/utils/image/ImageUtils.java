/*
 * Decodes images from file paths, raw resources or an InputStreamLoader into downsampled Bitmaps,
 * and resizes or rotates existing Bitmaps. Decoding runs in two passes: a bounds-only decode
 * (getBitmapSize) feeds computeSampleSize, which picks a power-of-two inSampleSize from a pixel
 * budget, then getBitmap decodes with that sample size and doubles it on OutOfMemoryError.
 * decodeFileAndCorrectOrientation builds on getBitmap and rotates the result by the file's EXIF
 * orientation. Failures are logged through MyLog only when the "log_control_utils" switch allows
 * it, and come back as null.
 */
package com.kwai.chat.components.utils.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

import com.kwai.chat.components.mylogger.LogLevelControlManager;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.CloseUtils;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 常用的图片编码、解码相关的方法
 */
public class ImageUtils {

    public static BitmapDrawable getDrawable(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Uses the system Resources, so no Context is needed to wrap the bitmap.
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    public static Bitmap compressBitmapByMaxBound(Bitmap srcBitmap, int maxBound) {
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();
        // Returns the same Bitmap object when it already fits, so callers cannot assume a new
        // bitmap was made.
        if (srcWidth <= maxBound && srcHeight <= maxBound) {
            return srcBitmap;
        } else {
            if (srcWidth > srcHeight) {
                // The longer side becomes maxBound and the other side keeps the ratio, e.g.
                // 4000x3000 with maxBound 1000 gives a 1000x750 thumbnail.
                return ThumbnailUtils.extractThumbnail(srcBitmap, maxBound,
                        (int) (srcHeight * maxBound * 1.0f / srcWidth));
            } else {
                return ThumbnailUtils.extractThumbnail(srcBitmap, (int) (srcWidth * maxBound * 1.0f / srcHeight),
                        maxBound);
            }
        }
    }

    public static Bitmap compressBitmapByMinBound(Bitmap srcBitmap, int minBound) {
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();
        // The early return only applies when both sides are within minBound; otherwise the shorter
        // side is set to minBound.
        if (srcWidth <= minBound && srcHeight <= minBound) {
            return srcBitmap;
        } else {
            if (srcWidth > srcHeight) {
                // Landscape case: height becomes minBound and width keeps the ratio, e.g.
                // 4000x3000 with minBound 600 gives 800x600.
                return ThumbnailUtils.extractThumbnail(srcBitmap, (int) (srcWidth * minBound * 1.0f / srcHeight),
                        minBound);
            } else {
                return ThumbnailUtils.extractThumbnail(srcBitmap, minBound, (int) (srcHeight * minBound * 1.0f / srcWidth));
            }
        }
    }

    public static Bitmap decodeFileAndCorrectOrientation(String path, int reqSize) {
        try {
            Bitmap bitmap = getBitmap(path, reqSize);
            if (bitmap == null) {
                return null;
            }
            int degree = 0;
            try {
                ExifInterface exifInterface = new ExifInterface(path);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // If the EXIF read throws, degree stays 0 and the bitmap is returned unrotated.
                degree = (int) exifOrientationToDegrees(orientation);
            } catch (Exception e) {
                if (LogLevelControlManager.enableErrorLog("log_control_utils")) {
                    MyLog.e(e.getMessage());
                }
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // With a zero rotation this call can hand back the source bitmap itself, which is why
            // the source is recycled only when a different object came back.
            Bitmap correctedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                    true);
            if (correctedBitmap != bitmap) {
                bitmap.recycle();
            }
            return correctedBitmap;
        } catch (OutOfMemoryError error) {
            if (LogLevelControlManager.enableErrorLog("log_control_utils")) {
                MyLog.e("decode file out of memory");
            }
        }
        return null;
    }

    public static BitmapFactory.Options getDefaultOptions() {
        return getDefaultOptions(Bitmap.Config.RGB_565);
    }

    /**
     * inScaled is false, so resources are not rescaled by screen density; the no-argument overload
     * uses RGB_565, two bytes per pixel with no alpha.
     */
    public static BitmapFactory.Options getDefaultOptions(Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = config;
        options.inSampleSize = 1;
        options.inScaled = false;
        return options;
    }

    public static Bitmap getBitmap(String path, int reqSize) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // reqSize is passed on as the maximum pixel count used to pick the sample size.
        return getBitmap(new InputStreamLoader(path), reqSize, getDefaultOptions());
    }

    public static final Bitmap getBitmap(int resId, int reqSize, Context context) {
        return getBitmap(new InputStreamLoader(context, resId), reqSize, getDefaultOptions());
    }

    public static final Bitmap getBitmap(InputStreamLoader loader, int reqSize) {
        return getBitmap(loader, reqSize, getDefaultOptions());
    }

    public static final Bitmap getBitmap(InputStreamLoader loader, int reqSize, Bitmap.Config config) {
        return getBitmap(loader, reqSize, getDefaultOptions(config));
    }

    public static final Bitmap getBitmap(InputStreamLoader loader, int reqSize, BitmapFactory.Options options) {
        // Only a sample size of 1 or less is replaced, so a caller can force its own larger value;
        // the passed Options object is modified in place.
        if (options.inSampleSize <= 1) {
            options.inSampleSize = computeSampleSize(loader, reqSize);
        }
        // Up to three decode attempts, each after an OutOfMemoryError doubles inSampleSize, e.g.
        // 2, then 4, then 8.
        for (int i = 0; i < 3; i++) {
            try {
                // loader.get() is called on each attempt and loader.close() runs after each, so
                // the loader must be able to reopen its stream.
                return BitmapFactory.decodeStream(loader.get(), null, options);
            } catch (OutOfMemoryError error) {
                if (LogLevelControlManager.enableDebugLog("log_control_utils")) {
                    MyLog.d("getBitmap out of memory, try to GC");
                }
                Runtime.getRuntime().gc();

                options.inSampleSize *= 2;

                if (LogLevelControlManager.enableDebugLog("log_control_utils")) {
                    MyLog.d("getBitmap try to increase sample size to " + options.inSampleSize);
                }
            } catch (Exception e) {
                if (LogLevelControlManager.enableErrorLog("log_control_utils")) {
                    MyLog.e(e);
                }
                // Any other exception ends the retries at once with null.
                return null;
            } finally {
                loader.close();
            }
        }
        // Reached only after three OutOfMemoryErrors in a row.
        return null;
    }

    /**
     * 计算缩小比例，一般用于加载图片时的缩放
     */
    public static final int computeSampleSize(BitmapFactory.Options options, int maxNumOfPixels) {
        int limitedSampleSize = 1;
        // Square root of the ratio of image pixels to budget, because sampling shrinks both sides.
        double scaleFactor = Math.sqrt((double) options.outWidth * options.outHeight / maxNumOfPixels);
        // Picks the largest power of two not above scaleFactor, e.g. 4000x3000 with a budget of
        // 1,000,000 gives sqrt(12) ≈ 3.46, so 2, decoding to 2000x1500, which can still exceed the
        // budget; an image within the budget gives 1.
        while (limitedSampleSize * 2 <= scaleFactor) {
            limitedSampleSize <<= 1;
        }
        return limitedSampleSize;
    }

    public static final int computeSampleSize(String path, int maxNumOfPixels) {
        BitmapFactory.Options options = getBitmapSize(path);
        return computeSampleSize(options, maxNumOfPixels);
    }

    public static final int computeSampleSize(int resId, int maxNumOfPixels, Context context) {
        BitmapFactory.Options options = getBitmapSize(resId, context);
        return computeSampleSize(options, maxNumOfPixels);
    }

    public static final int computeSampleSize(InputStreamLoader loader, int maxNumOfPixels) {
        BitmapFactory.Options options = getBitmapSize(loader);
        return computeSampleSize(options, maxNumOfPixels);
    }

    public static final BitmapFactory.Options getBitmapSize(InputStreamLoader loader) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // Bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(loader.get(), null, options);
        } catch (Exception e) {
            if (LogLevelControlManager.enableErrorLog("log_control_utils")) {
                MyLog.e(e);
            }
        } finally {
            loader.close();
        }
        // Returned even when decoding failed, in which case the size fields were not filled from
        // the image.
        return options;
    }

    public static final BitmapFactory.Options getBitmapSize(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        InputStream is = null;
        try {
            options.inJustDecodeBounds = true;
            is = new FileInputStream(filePath);
            BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            if (LogLevelControlManager.enableErrorLog("log_control_utils")) {
                MyLog.e(e);
            }
        } finally {
            CloseUtils.closeQuietly(is);
        }
        return options;
    }

    public static final BitmapFactory.Options getBitmapSize(int resId, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        InputStream is = null;
        try {
            options.inJustDecodeBounds = true;
            is = context.getResources().openRawResource(resId);
            BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            if (LogLevelControlManager.enableErrorLog("log_control_utils")) {
                MyLog.e(e);
            }
        } finally {
            CloseUtils.closeQuietly(is);
        }
        return options;
    }

    /**
     * Equal sides count as neither horizontal nor vertical, only square.
     */
    public static boolean isHorizontal(int width, int height) {
        return width > height;
    }

    public static boolean isVertical(int width, int height) {
        return width < height;
    }

    public static boolean isSquare(int width, int height) {
        return width == height;
    }

    public static float exifOrientationToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        // Any other value, including the mirrored orientations, maps to no rotation.
        return 0;
    }
}
