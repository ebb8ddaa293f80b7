package com.dalrario.util.loader;

import android.util.Log;

/**
 * Loads the app's native libraries. A library that can't be loaded throws
 * {@link UnsatisfiedLinkError}, for the caller to handle.
 */
public class NativeLibLoader {
  protected NativeLibLoader() {
  }

  public static void loadLibrary(String name) {
    System.loadLibrary(name);
  }

  /** Writes a message of the native libraries' loader (such as the camera SDK's) to the log. */
  public static void log(String message) {
    Log.i("NativeLibLoader", message);
  }
}
