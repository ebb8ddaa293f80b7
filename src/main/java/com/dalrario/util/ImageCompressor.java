/*
 * Shrinks an image file to fit a width, a height and a byte budget off the caller's thread, and
 * reports progress through CompressCallback. compressAsync submits a CompressTask to
 * ThreadPools.ioExecutor. The task's run calls compressImage, which reads the image bounds, picks
 * an aspect-preserving size, decodes with a sample size, scales, rotates by the EXIF orientation
 * and re-encodes as JPEG at falling quality. onStart, onComplete and onError are handed to
 * ThreadUtils3.postToMain, while onCompressed is called on the task's own thread.
 */
package com.dalrario.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import com.dalrario.util.io.IoCloser;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class ImageCompressor {
    static class CompressTask implements Runnable {
        private final File outputDir;
        /**
         * Held weakly so that a queued or running task does not keep the Activity alive. It is
         * used only to decide whether callbacks still fire.
         */
        private final WeakReference<Activity> activityRef;
        private final String sourcePath;
        private final int targetWidth;
        private final int targetHeight;
        private final int maxBytes;
        private CompressCallback callback;

        public CompressTask(Activity activity, File outputDir, String sourcePath, int targetWidth, int targetHeight, int maxBytes) {
            this.outputDir = outputDir;
            this.activityRef = new WeakReference<>(activity);
            this.sourcePath = sourcePath;
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
            this.maxBytes = maxBytes;
        }

        /**
         * Returns either imgPath itself, when no work is needed, or the absolute path of a JPEG in
         * outputDir. Decode and write failures surface as exceptions that run() catches.
         */
        private static String compressImage(final File outputDir, String imgPath, int dstWidth, int dstHeight, int maxBytes) throws IOException {
            Bitmap bitmap = null;
            BufferedOutputStream bos = null;
            byte[] bytes;
            String outputPath = "";
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(imgPath, opts);

            // Size after compression
            float sw = dstWidth;
            float sh = dstHeight;
            // srcWidth, srcHeight
            float sourceWidth = opts.outWidth;
            float sourceHeight = opts.outHeight;
            float sourceRatio = sourceWidth / sourceHeight;
            float destWidth = dstWidth;
            float destHeight = dstHeight;
            float destRatio = destWidth / destHeight;

            // If either side exceeds the box, the other side is shrunk to keep the source ratio.
            // 4000x3000 into 1280x720 has ratio 1.33, below 1.78, so sw becomes 720 * 1.33 = 960
            // with sh 720. 3000x1000 has ratio 3, so sh becomes 1280 / 3, later truncated to 426.
            if (sourceWidth > sw || sourceHeight > sh) {
                if (sourceRatio < destRatio) {
                    sw = sh * sourceRatio;
                } else if (sourceRatio > destRatio) {
                    sh = sw / sourceRatio;
                }
            } else {
                File originFile = new File(imgPath);
                // A source already inside the box and under maxBytes is returned as is, with no
                // copy in outputDir. Otherwise it is re-encoded at its own size.
                if (originFile.length() < maxBytes) {
                    outputPath = imgPath;
                    return outputPath;
                }
                sw = sourceWidth;
                sh = sourceHeight;
            }

            // For 4000x3000 the sample size is min(round(4.17), round(4.17)) = 4, so decoding
            // yields about 1000x750 before the exact scale to 960x720.
            opts.inSampleSize = calculateSampleSize(opts, sw, sh);
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(imgPath, opts);

            // Scale
            Bitmap dest = Bitmap.createScaledBitmap(bitmap, (int) sw, (int) sh, true);
            if (dest != bitmap) {
                bitmap.recycle();
                bitmap = dest;
            }

            Matrix matrix = new Matrix();
            ExifInterface exif = new ExifInterface(imgPath);
            // 6, 3 and 8 are ExifInterface's ORIENTATION_ROTATE_90, ORIENTATION_ROTATE_180 and
            // ORIENTATION_ROTATE_270. Any other value, including the default 0, leaves the matrix
            // as the identity.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            if (orientation == 6) {
                matrix.postRotate(90);
            } else if (orientation == 3) {
                matrix.postRotate(180);
            } else if (orientation == 8) {
                matrix.postRotate(270);
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            // Save in TYPE_JPEG format
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The first attempt uses quality 85. If the result is over maxBytes, the loop retries
            // at 75, 65 and so on down to 5, and stops at the first result within budget. If even
            // quality 5 is too large, that last output is still written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            bytes = baos.toByteArray();
            int quality = 75;
            int lenM = bytes.length;
            while (quality > 0 && lenM > maxBytes) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                lenM = baos.toByteArray().length;
                quality = quality - 10;
            }

            bitmap.recycle();
            //Use path to filter out
            String outputPathTemp = buildOutputPath(outputDir, imgPath);
            // An existing output for this path is returned, and the bytes just compressed are
            // discarded, even when the size or budget differ.
            if (new File(outputPathTemp).exists()) {
                outputPath = outputPathTemp;
                return outputPath;
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(outputPathTemp);
                bos = new BufferedOutputStream(fos);
                bos.write(baos.toByteArray());
                bos.flush();
                outputPath = outputPathTemp;
                Log.i("compress", outputPath);
            } catch (Exception e) {
                // A failed write removes the partial file, so the exists check above cannot later
                // return it.
                new File(outputPathTemp).delete();
                throw e;
            } finally {
                IoCloser.closeQuietly(baos);
                IoCloser.closeQuietly(fos);
                IoCloser.closeQuietly(bos);
            }

            return outputPath;
        }

        private static int calculateSampleSize(BitmapFactory.Options options,
                                               float reqWidth, float reqHeight) {
            // Size
            final float sourceWidth = options.outWidth;
            final float sourceHeight = options.outHeight;
            int inSampleSize = 1;

            if (sourceWidth > reqWidth || sourceHeight > reqHeight) {
                // Takes the smaller of the two rounded ratios. For example, 1000x500 into 400x300
                // gives min(round(2.5), round(1.67)) = min(3, 2) = 2.
                inSampleSize = Math.min(Math.round(sourceWidth / reqWidth), Math.round(sourceHeight / reqHeight));
            }
            return inSampleSize;
        }


        private static String buildOutputPath(File outDir, String imgPath) {
            File sourceFile = new File(imgPath);
            File newFile = new File(outDir, (imgPath.hashCode() + sourceFile.getName()));
            return newFile.getAbsolutePath();
        }


        public void setCallback(CompressCallback callback) {
            this.callback = callback;
        }

        private boolean isActivityGone() {
            // If the reference has been collected or the Activity is finishing, every callback is
            // suppressed, including onError.
            return activityRef.get() == null || activityRef.get().isFinishing();
        }

        @Override
        public void run() {
            ThreadUtils3.postToMain(new Runnable() {
                @Override
                public void run() {
                    if (callback != null && !isActivityGone()) {
                        callback.onStart();
                    }
                }
            });
            try {
                final String outputPath = compressImage(outputDir, sourcePath, targetWidth, targetHeight, maxBytes);

                if (callback != null && !isActivityGone()) {
                    callback.onCompressed(outputPath);
                }

                ThreadUtils3.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null && !isActivityGone()) {
                            callback.onComplete(outputPath);
                        }
                    }
                });
            } catch (final Throwable e) {
                e.printStackTrace();
                ThreadUtils3.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null && !isActivityGone()) {
                            callback.onError(e);
                        }
                    }
                });
            }
        }
    }

    public interface CompressCallback {
        void onStart();

        void onCompressed(String outputPath);

        void onError(Throwable t);

        void onComplete(String outputPath);
    }

    public void compressAsync(final Activity activity, final File outputDir,
                              final String sourcePath,
                              int targetWidth,
                              int targetHeight,
                              int maxBytes,
                              final CompressCallback compressCallback) {
        final CompressTask task = new CompressTask(activity, outputDir, sourcePath, targetWidth, targetHeight, maxBytes);
        task.setCallback(compressCallback);
        ThreadPools.ioExecutor.submit(task);
    }

    /**
     * The holder class is initialized on the first getInstance call, which creates the shared
     * instance lazily.
     */
    private static final class SingletonHolder {
        static final ImageCompressor INSTANCE = new ImageCompressor();
    }

    public static ImageCompressor getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
