package com.dalrario.util.file;

/**
 * {@link com.dalrario.util.io.FileUtils2} under another name.
 */
public final class FileIO extends com.dalrario.util.io.FileUtils2 {
  private FileIO() {
  }
}
