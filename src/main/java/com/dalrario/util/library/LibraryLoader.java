package com.dalrario.util.library;

import com.dalrario.util.loader.NativeLibLoader;

/**
 * {@link NativeLibLoader} under another name.
 */
public final class LibraryLoader extends NativeLibLoader {
  private LibraryLoader() {
  }
}
