/*
 * Keeps frames in a native buffer that is reached through the long handle returned by create and
 * backed by a new file in the app's files directory, or in a .native folder under the cache
 * directory when that directory is null. Each public operation is synchronized and checks the
 * handle first. Once close has set the handle to 0, appendFrame, loadBitmap and trimTo return
 * false without reaching native code. deleteFile closes the handle before removing the backing
 * file, and finalize calls close for a buffer that was never closed.
 */
package com.dalrario.kwik.media.buffer;

import android.graphics.Bitmap;

import com.dalrario.kwik.media.MediaProvider;
import com.dalrario.kwik.media.NativeLibraryLoader;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class NativeBuffer implements MediaBuffer {
  static {
    NativeLibraryLoader.loadLibraries();
  }

  protected long nativeHandle;

  protected int width;

  protected int height;

  protected int depth;

  protected File bufferFile;

  private boolean written;

  public NativeBuffer(int width, int height, int maxFrames, int sampleSize) throws IOException {

    File nativeCacheDir = MediaProvider.getEnvironment().getFilesDir();

    if (nativeCacheDir == null) {
      File cacheDir = MediaProvider.getEnvironment().getContext().getCacheDir();
      nativeCacheDir = new File(cacheDir, ".native");
    }

    nativeCacheDir.mkdirs();
    // The name comes from a Random seeded with the current time. Deleting first and then creating
    // the file means a name that already exists still starts as an empty file.
    bufferFile = new File(nativeCacheDir, "native-" + new Random(System.currentTimeMillis()).nextLong() + ".bfr");

    bufferFile.delete();

    bufferFile.createNewFile();

    // path stays null when the file does not exist after createNewFile, and create then receives a
    // null allocator file.
    String path = null;

    if (bufferFile != null && bufferFile.exists())
      path = bufferFile.getAbsolutePath();

    // sampleSize goes into the native parameter named depth, while the Java depth field below
    // stores maxFrames.
    nativeHandle = create(width, height, maxFrames, sampleSize, path);

    this.width = width;
    this.height = height;
    this.depth = maxFrames;
  }


  public synchronized boolean trimTo(int framesToKeep) {
    if (nativeHandle != 0) {
      return trim(nativeHandle, framesToKeep);
    } else {
      return false;
    }
  }

  public synchronized boolean appendFrame(byte[] data, int offset, int stride, int width, int height, int planeCount, boolean key, int sampleAspectRatio) {
    if (nativeHandle != 0) {
      written = true;
      return addBuffer(nativeHandle, data, offset, stride, width, height, planeCount, key, sampleAspectRatio);
    } else {
      return false;
    }
  }

  public synchronized boolean loadBitmap(int index, Bitmap target) {
    if (nativeHandle != 0) {
      return getBitmap(nativeHandle, index, target);
    } else {
      return false;
    }
  }

  /**
   * Closing first releases the native handle before its backing file is removed.
   */
  public synchronized void deleteFile() {
    close();
    bufferFile.delete();
  }

  @Override
  public synchronized void close() {
    if (nativeHandle != 0) {
      try {
        release(nativeHandle);
      } finally {
        // The handle is cleared even if release throws, so a later close or finalize never
        // releases the same handle twice.
        nativeHandle = 0;
      }
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      close();
    } finally {
      super.finalize();
    }
  }

  private static native long create(int width, int height, int maxFrames, int depth, String allocatorFile);

  private static native boolean addBuffer(long handle, byte[] data, int offset, int stride, int width, int height, int planeCount, boolean key, int ratio);

  private static native int getCount(long handle);

  private static native boolean getBitmap(long handle, int index, Bitmap target);

  private static native boolean trim(long handle, int frames);

  private static native void release(long handle);
}
