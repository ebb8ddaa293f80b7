package com.dalrario.util;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * The width, height and length of a local video or image file.
 */
public final class ImageSizes {

  /** The video's size as it is shown, turned by its rotation; 0 by 0 when it can't be read. */
  public static Dimension getSize(String videoPath) {
    try {
      return getDimension(videoPath);
    } catch (IOException e) {
      return new Dimension(0, 0);
    }
  }

  public static Dimension getDimension(String videoPath) throws IOException {
    MediaMetadataRetriever retriever = open(videoPath);
    try {
      int width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
      int height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
      int rotation = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
      return rotation % 180 != 0 ? new Dimension(height, width) : new Dimension(width, height);
    } finally {
      retriever.release();
    }
  }

  /** In milliseconds. */
  public static long getDuration(String videoPath) throws IOException {
    MediaMetadataRetriever retriever = open(videoPath);
    try {
      String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
      return duration != null ? Long.parseLong(duration) : 0L;
    } catch (NumberFormatException e) {
      return 0L;
    } finally {
      retriever.release();
    }
  }

  /** An image's size from its header; for a file that is no image, its size as a video. */
  public static Dimension getImageSize(String path) {
    int[] size = BitmapSaver.getImageSize(path);
    if (size[0] > 0 && size[1] > 0) {
      return new Dimension(size[0], size[1]);
    }
    return getSize(path);
  }

  private static MediaMetadataRetriever open(String path) throws IOException {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(path);
    } catch (RuntimeException e) {
      retriever.release();
      throw new IOException("can't read " + path, e);
    }
    return retriever;
  }

  private static int parseInt(String value) {
    try {
      return value != null ? Integer.parseInt(value) : 0;
    } catch (NumberFormatException e) {
      return 0;
    }
  }
}
