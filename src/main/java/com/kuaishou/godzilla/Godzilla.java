package com.kuaishou.godzilla;

import android.util.Log;

/**
 * Loads the godzilla native library once, through the loader the app hands in (System.loadLibrary
 * when none). A missing library is logged, not thrown: the Java parts keep working and the native
 * calls stay unavailable, which isLibraryLoaded() tells.
 */
public final class Godzilla {

  /**
   * Loads one native library by its short name, as System.loadLibrary does.
   */
  public interface LibraryLoader {
    void loadLibrary(String name);
  }

  private static final String TAG = "Godzilla";
  private static final String LIBRARY = "godzilla";

  private static volatile boolean sInitialized;
  private static volatile boolean sLibraryLoaded;

  private Godzilla() {
  }

  public static synchronized void initialize(LibraryLoader loader) {
    if (sInitialized) {
      return;
    }
    try {
      if (loader != null) {
        loader.loadLibrary(LIBRARY);
      } else {
        System.loadLibrary(LIBRARY);
      }
      sLibraryLoaded = true;
    } catch (UnsatisfiedLinkError | SecurityException e) {
      Log.w(TAG, "native library " + LIBRARY + " is not available", e);
    }
    sInitialized = true;
  }

  public static boolean isInitialized() {
    return sInitialized;
  }

  public static boolean isLibraryLoaded() {
    return sLibraryLoaded;
  }
}
