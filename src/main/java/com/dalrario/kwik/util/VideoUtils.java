package com.dalrario.kwik.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dalrario.kwik.model.Media;
import com.dalrario.util.AppContext;
import com.dalrario.util.BitmapSaver;
import com.dalrario.util.Dimension;

import java.io.File;
import java.io.IOException;

/**
 * Reads a video file's duration, size, frame rate and first frame, and tells the system media
 * store about files the app writes. A file that cannot be read gives 0 or null.
 */
public final class VideoUtils {

  private static final int DEFAULT_FRAME_INTERVAL_MS = 1000 / 30;

  private VideoUtils() {
  }

  public static long getDuration(String path) {
    String duration = extract(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
    return TextUtils.isEmpty(duration) ? 0L : Long.parseLong(duration);
  }

  public static int getDurationMs(String path) {
    return (int) getDuration(path);
  }

  /**
   * @param display true to swap width and height of a video recorded at 90 or 270 degrees, so the
   *     size is the one that shows
   */
  public static Dimension probeVideoSize(String path, boolean display) {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(path);
      int width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
      int height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
      int rotation = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
      if (display && (rotation == 90 || rotation == 270)) {
        return new Dimension(height, width);
      }
      return new Dimension(width, height);
    } catch (RuntimeException e) {
      e.printStackTrace();
      return new Dimension(0, 0);
    } finally {
      release(retriever);
    }
  }

  public static Dimension getDisplayVideoSize(String path) {
    return probeVideoSize(path, true);
  }

  /**
   * The time between two frames; 33 ms (30 fps) when the file does not say its frame rate.
   */
  public static int getFrameIntervalMs(String path) {
    String rate = extract(path, MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
    float fps = TextUtils.isEmpty(rate) ? 0f : Float.parseFloat(rate);
    return fps > 0f ? Math.round(1000f / fps) : DEFAULT_FRAME_INTERVAL_MS;
  }

  /**
   * Saves the first frame as a jpeg in the app's cache folder and returns its path.
   */
  public static String createVideoThumbnailFile(String path) {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(path);
      Bitmap frame = retriever.getFrameAtTime(0);
      if (frame == null) {
        return null;
      }
      File thumbnail = new File(AppContext.getApplication().getCacheDir(),
          new File(path).getName() + "_" + new File(path).lastModified() + ".jpg");
      BitmapSaver.saveBitmap(frame, thumbnail.getAbsolutePath(), 85);
      return thumbnail.getAbsolutePath();
    } catch (IOException | RuntimeException e) {
      e.printStackTrace();
      return null;
    } finally {
      release(retriever);
    }
  }

  /**
   * The media store's record of the video: its duration and when it was changed. Null when the
   * store does not know the file.
   */
  public static Media getVideoMedia(String path) {
    Context context = AppContext.getApplication();
    try (Cursor cursor = context.getContentResolver().query(
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        new String[]{MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_MODIFIED},
        MediaStore.Video.Media.DATA + "=?", new String[]{path}, null)) {
      if (cursor == null || !cursor.moveToFirst()) {
        return null;
      }
      // The store keeps the change time in seconds.
      return new Media(path, cursor.getLong(0), cursor.getLong(1) * 1000L, 1);
    } catch (RuntimeException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Lets the gallery see a video the app saved.
   */
  public static void insertVideoAsync(String path) {
    scan(path, "video/mp4");
  }

  public static void insertAudioAsync(String path) {
    scan(path, "audio/*");
  }

  private static void scan(String path, String mimeType) {
    MediaScannerConnection.scanFile(AppContext.getApplication(), new String[]{path},
        new String[]{mimeType}, null);
  }

  private static String extract(String path, int key) {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(path);
      return retriever.extractMetadata(key);
    } catch (RuntimeException e) {
      e.printStackTrace();
      return null;
    } finally {
      release(retriever);
    }
  }

  private static int parseInt(String value) {
    return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
  }

  private static void release(MediaMetadataRetriever retriever) {
    try {
      retriever.release();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
