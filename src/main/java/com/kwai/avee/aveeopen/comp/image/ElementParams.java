package com.kwai.avee.aveeopen.comp.image;

/**
 * The file paths an image element loads from.
 */
public class ElementParams {
  public final String sourcePath;
  public final String maskPath;
  public final String cachePath;
  public final String extraPath;

  public ElementParams(String sourcePath, String maskPath, String cachePath, String extraPath) {
    this.sourcePath = sourcePath;
    this.maskPath = maskPath;
    this.cachePath = cachePath;
    this.extraPath = extraPath;
  }

  public ElementParams copy() {
    return new ElementParams(sourcePath, maskPath, cachePath, extraPath);
  }
}
