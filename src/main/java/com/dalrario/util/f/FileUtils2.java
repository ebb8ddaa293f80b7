package com.dalrario.util.f;

/**
 * {@link com.dalrario.util.io.FileUtils2} under another name.
 */
public final class FileUtils2 extends com.dalrario.util.io.FileUtils2 {
  private FileUtils2() {
  }
}
