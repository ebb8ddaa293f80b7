/*
 * Applies beauty, colour and enhancement filters to an Android bitmap in place, using a native
 * routine. Both public overloads replace null parameter messages with default instances and pass
 * them to filterBitmapInternal. That method serializes each message to bytes and runs the native
 * call on one shared worker thread, while the caller blocks until the result arrives. A bitmap in
 * any other config is drawn into an ARGB_8888 copy, filtered there, and then drawn back.
 */
package com.kwai.video.editorsdk2;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.kwai.video.editorsdk2.logger.EditorSdkLogger;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BitmapFilterRenderer {
  private final String tag = "BitmapFilterRenderer";
  
  /**
   * Static, so every renderer instance shares it. One core thread, a maximum of one thread and an
   * unbounded queue mean submissions are never rejected and run one at a time in submission order.
   */
  private static ExecutorService executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.DAYS, new LinkedBlockingQueue<>());
  
  /**
   * Receives the target bitmap, its width and height, and the three filter messages as serialized
   * protobuf nano bytes. The boolean it returns becomes the result of the public methods.
   */
  private static native boolean filterBitmapNative(Bitmap bitmap, int width, int height, byte[] beautyParamBytes, byte[] colorParamBytes, byte[] enhanceParamBytes);
  
  public boolean filterBitmap(Bitmap bitmap, EditorSdk2.BeautyFilterParam beautyFilterParam, EditorSdk2.ColorFilterParam colorFilterParam) {
    long startTime = System.currentTimeMillis();
    if (beautyFilterParam == null)
      beautyFilterParam = new EditorSdk2.BeautyFilterParam();
    if (colorFilterParam == null)
      colorFilterParam = new EditorSdk2.ColorFilterParam();
    // This overload always turns enhancement off, whatever a default message would hold.
    EditorSdk2.EnhanceFilterParam enhanceFilterParam = new EditorSdk2.EnhanceFilterParam();
    enhanceFilterParam.enableEnhanceFilter = false;
    // Goes through filterBitmapInternal, so it uses the single worker and converts the bitmap to
    // ARGB_8888 when needed.
    boolean result = filterBitmapInternal(bitmap, beautyFilterParam, colorFilterParam, enhanceFilterParam);
    long endTime = System.currentTimeMillis();
    // The time logged here covers the whole call, including any wait in the executor queue.
    EditorSdkLogger.i("EditorSdk2", "filterBitmap width=" + bitmap.getWidth() + " height=" + bitmap.getHeight() + " time spent=" + (endTime - startTime));
    return result;
  }
  
  /**
   * Unlike the three-argument overload, a null enhanceParam becomes a default message without
   * enableEnhanceFilter being forced to false, and enhancement settings passed in are kept.
   */
  public boolean filterBitmap(Bitmap bitmap, EditorSdk2.BeautyFilterParam beautyParam, EditorSdk2.ColorFilterParam colorParam, EditorSdk2.EnhanceFilterParam enhanceParam) {
    EditorSdk2.BeautyFilterParam beautyFilterParam = beautyParam;
    if (beautyParam == null)
      beautyFilterParam = new EditorSdk2.BeautyFilterParam(); 
    EditorSdk2.ColorFilterParam colorFilterParam = colorParam;
    if (colorParam == null)
      colorFilterParam = new EditorSdk2.ColorFilterParam(); 
    EditorSdk2.EnhanceFilterParam enhanceFilterParam = enhanceParam;
    if (enhanceParam == null)
      enhanceFilterParam = new EditorSdk2.EnhanceFilterParam(); 
    return filterBitmapInternal(bitmap, beautyFilterParam, colorFilterParam, enhanceFilterParam);
  }
  
  /**
   * Null replacement happens only in the overloads above, so direct callers supply all three
   * messages themselves.
   */
  public boolean filterBitmapInternal(Bitmap bitmap, EditorSdk2.BeautyFilterParam beautyFilterParam, EditorSdk2.ColorFilterParam colorFilterParam, EditorSdk2.EnhanceFilterParam enhanceFilterParam) {
    // Captured before submit, so the worker's logged time includes queue wait as well as
    // filtering.
    long startTime = System.currentTimeMillis();
    // Filtering runs on a single worker thread; bitmaps not in ARGB_8888 are filtered through a temporary copy
    Future<Boolean> future = executor.submit(new Callable<Boolean>() {
          @Override
          public Boolean call() {
            return runFilter();
          }

          public Boolean runFilter() {
            Thread.currentThread().setName("EditorFilterBitmap");
            Bitmap target = bitmap;
            if (target.getConfig() != Bitmap.Config.ARGB_8888) {
              EditorSdkLogger.w("BitmapFilterRenderer bitmap format isn't ARGB_8888");
              target = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
              BitmapFilterRenderer.copyBitmap(target, bitmap);
            } 
            // The messages are serialized on the worker at run time, so they reflect their state
            // when the task starts.
            boolean result = BitmapFilterRenderer.filterBitmapNative(target, target.getWidth(), target.getHeight(), com.google.protobuf.nano.MessageNano.toByteArray(beautyFilterParam), com.google.protobuf.nano.MessageNano.toByteArray(colorFilterParam), com.google.protobuf.nano.MessageNano.toByteArray(enhanceFilterParam));
            long endTime = System.currentTimeMillis();
            EditorSdkLogger.i("EditorSdk2", "filterBitmap width=" + target.getWidth() + " height=" + target.getHeight() + " time spent=" + (endTime - startTime));
            // Tests the caller's bitmap rather than target, so the copy back happens exactly when
            // a temporary copy was made.
            if (bitmap.getConfig() != Bitmap.Config.ARGB_8888)
              BitmapFilterRenderer.copyBitmap(bitmap, target); 
            return Boolean.valueOf(result);
          }
        });
    try {
      // Blocks the calling thread until the worker finishes. A caller already running on this
      // executor would wait on itself.
      return future.get();
    } catch (InterruptedException interruptedException) {
      EditorSdkLogger.e("BitmapFilterRenderer", "Unexpected InterrupptedException, the Bitmap is left unfiltered", interruptedException);
    } catch (ExecutionException executionException) {
      EditorSdkLogger.e("BitmapFilterRenderer", "Unexpected ExecutionException, the Bitmap is left unfiltered", executionException);
    } 
    // Reached only after either exception, so a false result can mean a native failure or a task
    // that did not complete normally.
    return false;
  }
  
  /**
   * Draws the source at the origin with no Paint. The two calls in this file pass bitmaps of equal
   * size, so every destination pixel is overwritten.
   */
  private static void copyBitmap(Bitmap destination, Bitmap source) {
    (new Canvas(destination)).drawBitmap(source, 0.0F, 0.0F, null);
  }
}
