package com.dalrario.util.io;

/**
 * Every check compares only the text after the last dot, ignoring case: "a.JPG" is a JPEG, while a
 * bare "jpg" has no extension.
 */
public final class MediaTypeUtil {

  private static final String[] JPEG_EXTENSIONS = { "jpg", "jpeg" };

  private static final String[] IMAGE_EXTENSIONS = { "jpg", "jpeg", "png", "bmp" };

  private static final String[] ANIMATED_EXTENSIONS = { "jif", "gif", "mp4" };

  /**
   * mp4 and jif count as both animated and video.
   */
  private static final String[] VIDEO_EXTENSIONS = { "3gp", "asf", "avi", "avs", "flv", "m4v", "mkv", "mov", "mp4", "mpeg", "wav", "wmv", "jif" };

  public static boolean isApk(String name) {
    return FileExtensions.isExtension(name, "apk");
  }

  public static boolean isJpeg(String name) {
    return FileExtensions.isExtensionIn(name, JPEG_EXTENSIONS);
  }

  public static boolean isPng(String name) {
    return FileExtensions.isExtension(name, "png");
  }

  public static boolean isImage(String name) {
    return FileExtensions.isExtensionIn(name, IMAGE_EXTENSIONS);
  }

  public static boolean isGif(String name) {
    return FileExtensions.isExtension(name, "gif");
  }

  public static boolean isAnimated(String name) {
    return FileExtensions.isExtensionIn(name, ANIMATED_EXTENSIONS);
  }

  public static boolean isVideo(String name) {
    return FileExtensions.isExtensionIn(name, VIDEO_EXTENSIONS);
  }

  public static boolean isMp4(String name) {
    return FileExtensions.isExtension(name, "mp4");
  }

  public static boolean isMp3(String name) {
    return FileExtensions.isExtension(name, "mp3");
  }

  /**
   * Files that a wifi retry of an upload leaves out: anything that is not a video.
   */
  public static boolean isExcludedType(String name) {
    return !isVideo(name);
  }
}
