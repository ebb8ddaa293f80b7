package com.dalrario.kwik.publish.upload;

import com.ks.source.UploadDataSource;

/**
 * The file a segment uploader reads from. When growing is true the file is still being written by
 * the encoder, and its segments are handed to the uploader as they are encoded.
 */
public final class UploadSource implements UploadDataSource {
  public final String filePath;
  public final boolean growing;

  public UploadSource(String filePath, boolean growing) {
    this.filePath = filePath;
    this.growing = growing;
  }
}
