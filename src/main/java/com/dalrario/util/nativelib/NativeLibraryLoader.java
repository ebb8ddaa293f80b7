package com.dalrario.util.nativelib;

import com.dalrario.util.loader.NativeLibLoader;

/**
 * {@link NativeLibLoader} under another name.
 */
public final class NativeLibraryLoader extends NativeLibLoader {
  private NativeLibraryLoader() {
  }
}
