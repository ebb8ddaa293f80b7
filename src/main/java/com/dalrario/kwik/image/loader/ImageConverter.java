/*
 * Static helpers over the Fresco pipeline. loadAsync fetches a decoded image and, through
 * CallbackSubscriber, delivers a scaled BitmapDrawable or null to a LoadCallback on the main
 * thread; loadBitmap blocks on that path with a DrawableFuture. fetchBitmap and downloadToFile
 * block the caller on a CountDownLatch until the pipeline's subscriber, run on the delivering
 * thread, has finished. getCacheFile only queries the main disk cache and starts no request.
 */
package com.dalrario.kwik.image.loader;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.internal.Preconditions;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dalrario.util.BitmapSaver;
import com.dalrario.util.io.IoCloser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ImageConverter {

    @TargetApi(11)
    public static void loadAsync(final ImageRequest request, final LoadCallback callback) {
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, null);
        dataSource.subscribe(new CallbackSubscriber(callback), AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // blocking
    public static Bitmap loadBitmap(String url) {
        return loadBitmap(url, 0);
    }

    // blocking
    public static Bitmap loadBitmap(String url, long timeoutMs) {
        // Null or empty URLs return null without starting a request.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        DrawableFuture future = DrawableFuture.create();
        loadAsync(request, future);
        final Drawable drawable;
        try {
            // onLoaded is posted to the main looper, so calling this on the main thread blocks the
            // very thread that must deliver the result, waiting until the timeout, or indefinitely
            // with 0; an interrupt or timeout returns null.
            drawable = future.awaitDrawable(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | TimeoutException e) {
            e.printStackTrace();
            return null;
        }
        final Bitmap bitmap;
        // CallbackSubscriber only delivers BitmapDrawables built by toDrawable, or null on
        // failure; any other drawable would be rendered to a new bitmap by BitmapSaver.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable != null) {
            bitmap = BitmapSaver.drawableToBitmap(drawable);
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    public static Bitmap fetchBitmap(ImageRequest request) {
        // Blocking; CallerThreadExecutor runs the subscriber on whichever thread delivers the
        // result, which then releases the latch.
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, null);

        // The one-element array lets the anonymous subscriber write back into this method's local
        // state. The latch holds this method until the result or the failure has arrived, as in
        // downloadToFile.
        final Bitmap bitmap[] = new Bitmap[1];
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                final CloseableReference<CloseableImage> ref = dataSource.getResult();
                // A finished request without a result still releases the waiter, leaving the
                // bitmap null.
                if (ref == null) {
                    countDownLatch.countDown();
                    return;
                }
                try {
                    final CloseableImage image = ref.get();
                    if (image != null) {
                        // The cast assumes a bitmap image; if it throws, finally still closes the
                        // reference and releases the waiter.
                        bitmap[0] = ((CloseableBitmap) image).getUnderlyingBitmap();
                    }
                } finally {
                    CloseableReference.closeSafely(ref);
                    countDownLatch.countDown();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // On failure the bitmap stays null and the waiter is released.
                dataSource.close();
                countDownLatch.countDown();
            }
        }, CallerThreadExecutor.getInstance());

        try {
            // No timeout; an interrupt is printed and whatever bitmap[0] holds at that moment is
            // returned.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return bitmap[0];
    }

    public static File getCacheFile(Uri uri) {
        // Builds a default request from the URI only to derive its encoded cache key, then looks
        // that key up in the main disk cache; a missing entry or a resource that is not
        // file-backed gives null.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        CacheKey cacheKey = Fresco.getImagePipeline().getCacheKeyFactory().getEncodedCacheKey(request, null);
        BinaryResource binaryResource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
        if (binaryResource instanceof FileBinaryResource) {
            return ((FileBinaryResource) binaryResource).getFile();
        }

        return null;
    }

    private static Drawable toDrawable(CloseableReference<CloseableImage> dataSourceResult) {
        // An invalid reference makes checkState throw IllegalStateException, which onNewResultImpl
        // turns into a null result; only static bitmaps are supported.
        Preconditions.checkState(CloseableReference.isValid(dataSourceResult));
        CloseableImage image = dataSourceResult.get();
        Drawable drawable;
        if (image instanceof CloseableStaticBitmap) {
            CloseableStaticBitmap closeableBitmap = (CloseableStaticBitmap) image;
            Bitmap bitmap = closeableBitmap.getUnderlyingBitmap();
            // The drawable wraps a scaled copy, not the pooled bitmap, so it stays usable after
            // onNewResultImpl closes the reference.
            drawable = new BitmapDrawable(scaleBitmap(bitmap));
        } else {
            throw new UnsupportedOperationException("Unrecognized image class: " + image);
        }

        return drawable;
    }

    private static Bitmap scaleBitmap(Bitmap bitmap) {
        Bitmap result;

        try {
            // The target size always differs, so createScaledBitmap returns a new bitmap: 100x80
            // becomes 101x81, or 50x40 if that fails with any Throwable such as an
            // OutOfMemoryError.
            result = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() + 1, bitmap.getHeight() + 1, false);
        } catch (Throwable e) {
            result = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false);
        }

        return result;
    }

    public static void downloadToFile(String url, final String path, final Runnable onSuccess, final Runnable onFailure) {
        // Blocks until the encoded bytes are written or the request fails; onSuccess and onFailure
        // run on the delivering thread before the latch is released, so unless the wait is
        // interrupted they finish before this returns.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        final DataSource<CloseableReference<PooledByteBuffer>> dataSource =
                Fresco.getImagePipeline().fetchEncodedImage(request, null);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                // Bytes go to path plus .temp first and are renamed to path only after the copy
                // completes; on any Throwable the temp file is deleted instead.
                File tempFile = new File(path + ".temp");
                PooledByteBufferInputStream inputStream = null;
                FileOutputStream outputStream = null;
                CloseableReference<PooledByteBuffer> ref = null;
                try {
                    // A null result throws at ref.get() and so takes the failure path.
                    ref = dataSource.getResult();
                    inputStream = new PooledByteBufferInputStream(ref.get());
                    outputStream = new FileOutputStream(tempFile);
                    IoCloser.copy(inputStream, outputStream);
                    tempFile.renameTo(new File(path));
                    if (onSuccess != null) {
                        onSuccess.run();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    tempFile.delete();
                    if (onFailure != null) {
                        onFailure.run();
                    }
                } finally {
                    // Closes the data source, both streams and the buffer reference on every path,
                    // then releases the waiter.
                    dataSource.close();
                    IoCloser.closeQuietly(inputStream);
                    IoCloser.closeQuietly(outputStream);
                    CloseableReference.closeSafely(ref);
                    countDownLatch.countDown();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                try {
                    dataSource.close();
                    if (onFailure != null) {
                        onFailure.run();
                    }
                } finally {
                    countDownLatch.countDown();
                }
            }
        }, CallerThreadExecutor.getInstance());

        try {
            // No timeout; an interrupt prints the trace and returns without waiting for either
            // callback.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapts data-source events to a LoadCallback on the main looper; a null callback is accepted
     * and each event is then dropped.
     */
    static class CallbackSubscriber extends BaseDataSubscriber<CloseableReference<CloseableImage>> {
        final Handler handler = new Handler(Looper.getMainLooper());
        final LoadCallback callback;

        CallbackSubscriber(LoadCallback cb) {
            callback = cb;
        }

        @Override
        public void onProgressUpdate(final DataSource<CloseableReference<CloseableImage>> dataSource) {
            // Progress is read when the posted runnable runs, not when the update arrived.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onProgress(dataSource.getProgress());
                    }
                }
            });
        }

        @Override
        protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            // Intermediate results are ignored; only the final one is delivered.
            if (!dataSource.isFinished()) {
                return;
            }

            if (!dataSource.hasResult()) {
                postLoaded(null);
                return;
            }

            CloseableReference<CloseableImage> resource = dataSource.getResult();
            try {
                final Drawable drawable = toDrawable(resource);

                // postAtFrontOfQueue puts the result ahead of messages already queued, so earlier
                // posted progress updates can run after onLoaded.
                handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onLoaded(drawable);
                        }
                    }
                });
            } catch (RuntimeException e) {
                e.printStackTrace();
                postLoaded(null);
            } finally {
                CloseableReference.closeSafely(resource);
            }
        }

        private void postLoaded(final Drawable drawable) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onLoaded(drawable);
                    }
                }
            });
        }

        @Override
        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onLoaded(null);
                    }
                }
            });
        }
    }
}
