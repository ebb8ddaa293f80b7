package com.dalrario.util.loader;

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
}
