/*
 * Decodes webp images into pooled bitmaps for Fresco on Android P and later. decode calls
 * decodeToBitmap, which tries the native path in decodeWebp for ARGB_8888. For other configs, or
 * after any failure there, it uses BitmapFactory in decodeStream with options from buildOptions.
 * Both paths take a bitmap sized from the image bounds out of the shared BitmapPool and
 * reconfigure it before filling it.
 */
package com.dalrario.kwik.image.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.util.Pools;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.memory.BitmapPool;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.imageutils.BitmapUtil;
import com.dalrario.util.nativelib.NativeLibraryLoader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class WebpDecoder implements ImageDecoder {

    /**
     * Half the cores: 8 cores give 4 buffers. On one core this is raised to 1, so the pool always
     * holds at least one buffer.
     */
    private static final int decodeThreads = Math.max(1, Runtime.getRuntime().availableProcessors() / 2);

    static {
        // Both native libraries load when the class initializes; a failure is printed and
        // rethrown, so the class fails to initialize and no WebpDecoder can be built.
        try {
            NativeLibraryLoader.loadLibrary("webpdecoder");
            NativeLibraryLoader.loadLibrary("webp-jni");
        } catch (Throwable t) {
            t.printStackTrace();
            throw t;
        }
    }

    /**
     * Capacity equals decodeThreads; each entry is a scratch array lent to BitmapFactory as
     * inTempStorage during decodeStream.
     */
    private final Pools.SynchronizedPool<ByteBuffer> bufferPool = new Pools.SynchronizedPool<ByteBuffer>(decodeThreads);

    private final BitmapPool bitmapPool;


    public WebpDecoder(PoolFactory poolFactory) {
        bitmapPool = poolFactory.getBitmapPool();
        for (int i = 0; i < decodeThreads; i++) {
            bufferPool.release(ByteBuffer.allocate(16 * 1024));
        }
    }

    @Override
    public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo, ImageDecodeOptions options) {
        // Below Android P the call throws; WebpDecoders only registers this decoder when the same
        // check passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final CloseableReference<Bitmap> bitmapReference = decodeToBitmap(encodedImage, options.bitmapConfig);
            try {
                return new CloseableStaticBitmap(bitmapReference, ImmutableQualityInfo.FULL_QUALITY, encodedImage.getRotationAngle());
            } finally {
                bitmapReference.close();
            }
        } else {
            throw new RuntimeException("Only Android P and above use WebpImageDecoder");
        }
    }

    private CloseableReference<Bitmap> decodeToBitmap(EncodedImage encodedImage, Bitmap.Config bitmapConfig) {
        CloseableReference<Bitmap> bitmapReference = null;
        // Only ARGB_8888 tries the native decoder; any Throwable from it, such as the
        // NullPointerException on a pool miss, falls back to BitmapFactory with the same config.
        if (bitmapConfig == Bitmap.Config.ARGB_8888) {
            try {
                bitmapReference = decodeWebp(encodedImage, bitmapConfig);
            } catch (Throwable t) {
                bitmapReference = decodeStream(encodedImage.getInputStream(), buildOptions(encodedImage, bitmapConfig));
            }
        } else {
            bitmapReference = decodeStream(encodedImage.getInputStream(), buildOptions(encodedImage, bitmapConfig));
        }

        return bitmapReference;
    }

    private CloseableReference<Bitmap> decodeWebp(EncodedImage encodedImage, Bitmap.Config bitmapConfig) {
        // The whole encoded buffer is copied into a byte array for the native call; the reference
        // is closed in finally whatever the outcome.
        final CloseableReference<PooledByteBuffer> imageReference = encodedImage.getByteBufferRef();
        Preconditions.checkNotNull(imageReference);
        try {
            int w[] = new int[]{0};
            int h[] = new int[]{0};
            final int len = imageReference.get().size();
            byte data[] = new byte[len];
            imageReference.get().read(0, data, 0, len);
            byte pixels[] = com.google.webp.libwebp.WebPDecodeARGB(data, len, w, h);
            int intData[] = new int[w[0] * h[0]];
            // ByteBuffer.wrap defaults to big-endian order, so each group of four bytes becomes
            // one int with its first byte highest; a 3x2 image yields 24 bytes and 6 ints.
            ByteBuffer.wrap(pixels).asIntBuffer().get(intData);

            // For ARGB_8888 this is width times height times 4, 24 bytes for 3x2; the pooled
            // bitmap is then reconfigured to that exact size.
            final int sizeInBytes = BitmapUtil.getSizeInByteForBitmap(w[0], h[0], bitmapConfig);
            final Bitmap bitmap = bitmapPool.get(sizeInBytes);
            if (bitmap == null) {
                throw new NullPointerException("BitmapPool.get returned null");
            }
            bitmap.reconfigure(w[0], h[0], bitmapConfig);
            bitmap.setPixels(intData, 0, w[0], 0, 0, w[0], h[0]);
            return CloseableReference.of(bitmap, bitmapPool);
        } finally {
            CloseableReference.closeSafely(imageReference);
        }
    }

    private CloseableReference<Bitmap> decodeStream(InputStream inputStream, BitmapFactory.Options options) {
        Preconditions.checkNotNull(inputStream);
        final int sizeInBytes = BitmapUtil.getSizeInByteForBitmap(options.outWidth, options.outHeight, options.inPreferredConfig);
        final Bitmap bitmap = bitmapPool.get(sizeInBytes);
        if (bitmap == null) {
            throw new NullPointerException("BitmapPool.get returned null");
        }
        bitmap.reconfigure(options.outWidth, options.outHeight, options.inPreferredConfig);
        options.inBitmap = bitmap;

        ByteBuffer decodeBuffer = bufferPool.acquire();
        if (decodeBuffer == null) {
            // The pool is empty when more decodes run at once than it holds buffers; a fresh one
            // is used and offered to the pool afterwards.
            decodeBuffer = ByteBuffer.allocate(16 * 1024);
        }
        Bitmap decoded;
        try {
            options.inTempStorage = decodeBuffer.array();
            decoded = BitmapFactory.decodeStream(inputStream, null, options);
        } catch (final IllegalArgumentException ex) {
            // BitmapFactory throws IllegalArgumentException when it cannot reuse inBitmap; the
            // pooled bitmap goes back and the stream is rewound and decoded again without options
            // into a new, unpooled bitmap.
            if (bitmap != null) {
                bitmapPool.release(bitmap);
            }

            try {
                inputStream.reset();
                final Bitmap newDecoded = BitmapFactory.decodeStream(inputStream);
                if (newDecoded != null) {
                    return CloseableReference.of(newDecoded, com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser.getInstance());
                } else {
                    throw ex;
                }
            } catch (IOException e) {
                throw ex;
            }
        } catch (RuntimeException e) {
            if (bitmap != null) {
                bitmapPool.release(bitmap);
            }
            throw e;
        } finally {
            // The scratch buffer returns to the pool on every path; once the pool is full, a
            // surplus buffer is simply dropped.
            bufferPool.release(decodeBuffer);
        }

        // A result other than the pooled bitmap means BitmapFactory did not decode into it; the
        // pooled bitmap is returned and the call fails.
        if (bitmap != null && bitmap != decoded) {
            bitmapPool.release(bitmap);
            decoded.recycle();
            throw new IllegalStateException();
        }
        return CloseableReference.of(decoded, bitmapPool);
    }

    private BitmapFactory.Options buildOptions(EncodedImage encodedImage, Bitmap.Config bitmapConfig) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = encodedImage.getSampleSize();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(encodedImage.getInputStream(), null, options);

        // Bounds of -1 mean the header could not be decoded, so decodeStream is never reached for
        // this image.
        if (options.outWidth == -1 || options.outHeight == -1) {
            throw new IllegalArgumentException();
        }
        options.inJustDecodeBounds = false;
        options.inDither = true;
        options.inPreferredConfig = bitmapConfig;
        options.inMutable = true;

        return options;
    }
}
