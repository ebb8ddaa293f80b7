/*
 * Holds one file path as a media info request, returned unchanged by getFilePath.
 */
package com.kwai.video.editorsdk2;

public class FilePathMediaInfoRequest implements MediaInfoRequest {
  private String filePath;

  public FilePathMediaInfoRequest(String filePath) {
    this.filePath = filePath;
  }
  @Override
  public String getFilePath() {
    return filePath;
  }
}
