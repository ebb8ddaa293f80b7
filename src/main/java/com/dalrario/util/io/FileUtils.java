package com.dalrario.util.io;

/**
 * {@link com.dalrario.util.io.FileUtils2} under another name.
 */
public final class FileUtils extends FileUtils2 {
  private FileUtils() {
  }
}
