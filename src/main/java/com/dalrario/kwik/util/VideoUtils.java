package com.dalrario.kwik.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.model.Media;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.util.AppContext;
import com.dalrario.util.BitmapSaver;
import com.dalrario.util.Dimension;
import com.dalrario.util.HashUtils;
import com.dalrario.util.io.FileUtils2;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.ExportEventListener;
import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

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

  /**
   * Exports the part of the video inside {@code crop} (fractions of the shown frame, as the crop
   * grid gives them) to a new file in the files directory, through the editor SDK, and returns that
   * file's path. A null crop, one that covers the whole frame, or a failed export gives back
   * {@code path}. Waits for the export to end: call it off the main thread. The pass-through params
   * are not needed by the export.
   */
  public static String cropVideo(String path, RectF crop, PassThroughParams passThroughParams) {
    if (crop == null || (crop.width() == 1f && crop.height() == 1f)) {
      return path;
    }
    if (Looper.myLooper() == Looper.getMainLooper()) {
      // The export reports on the main thread, so waiting for it there would never end.
      throw new IllegalStateException("cropVideo waits for its export: call it off the main thread");
    }
    Dimension size = probeVideoSize(path, true);
    int width = Math.round(size.width * crop.width()) / 2 * 2;
    int height = Math.round(size.height * crop.height()) / 2 * 2;
    if (width <= 0 || height <= 0) {
      return path;
    }
    File output = new File(AppDirectories.getFilesDir(),
        HashUtils.md5(path) + System.currentTimeMillis() + ".mp4");
    try {
      EditorSdk2.VideoEditorProject project = EditorSdk2Utils.createProjectWithFile(path);
      for (EditorSdk2.TrackAsset asset : project.trackAssets) {
        // The crop window is width x height; the centre of the crop rect (in percent of the
        // frame) is anchored at the window's centre.
        EditorSdk2.CropOptions cropOptions = new EditorSdk2.CropOptions();
        cropOptions.width = width;
        cropOptions.height = height;
        cropOptions.transform = EditorSdk2Utils.createIdentityTransform();
        cropOptions.transform.anchorX = crop.centerX() * 100;
        cropOptions.transform.anchorY = crop.centerY() * 100;
        asset.cropOptions = cropOptions;
      }
      EditorSdk2.ExportOptions options = EditorSdk2Utils.createDefaultExportOptions();
      options.width = width;
      options.height = height;
      return export(project, output.getAbsolutePath(), options) ? output.getAbsolutePath() : path;
    } catch (Exception e) {
      e.printStackTrace();
      return path;
    }
  }

  /**
   * Exports the project to {@code output} in a frame of the given width to height ratio: the
   * project's frame is widened or heightened to it and the video shows whole in its middle. Waits
   * for the export to end: call it off the main thread. The pass-through params are not needed by
   * the export.
   *
   * @throws IOException when the export fails
   */
  public static void exportWithAspectRatio(File output, EditorSdk2.VideoEditorProject project,
      PassThroughParams passThroughParams, float aspectRatio) throws Exception {
    int width = EditorSdk2Utils.getComputedWidth(project);
    int height = EditorSdk2Utils.getComputedHeight(project);
    if (width > height * aspectRatio) {
      height = Math.round(width / aspectRatio);
    } else {
      width = Math.round(height * aspectRatio);
    }
    project.projectOutputWidth = width / 2 * 2;
    project.projectOutputHeight = height / 2 * 2;
    EditorSdk2.ExportOptions options = EditorSdk2Utils.createDefaultExportOptions();
    options.width = project.projectOutputWidth;
    options.height = project.projectOutputHeight;
    if (!export(project, output.getAbsolutePath(), options)) {
      throw new IOException("Export to " + output + " failed");
    }
  }

  /**
   * Drops the files that the edit screens leave in the edit cache (stickers rendered for the
   * project). Drafts keep copies of their own. Runs on the io pool once an edit screen closes.
   */
  public static void resetEditSession() {
    FileUtils2.clearDirectory(AppDirectories.getEditCacheDir());
  }

  /**
   * Runs the export and waits for it to end; true when it finished.
   */
  private static boolean export(EditorSdk2.VideoEditorProject project, String outputPath,
      EditorSdk2.ExportOptions options) throws Exception {
    ExportTask task = new ExportTask(AppContext.getApplication(), project, outputPath, options);
    try {
      CountDownLatch ended = new CountDownLatch(1);
      boolean[] finished = new boolean[1];
      task.setExportEventListener(new ExportEventListener() {
        @Override
        public void onFinished(ExportTask exportTask, EditorSdk2.RenderRange[] renderRanges) {
          finished[0] = true;
          ended.countDown();
        }

        @Override
        public void onProgress(ExportTask exportTask, double progress) {
        }

        @Override
        public void onError(ExportTask exportTask) {
          ended.countDown();
        }

        @Override
        public void onCancelled(ExportTask exportTask) {
          ended.countDown();
        }
      });
      task.run();
      ended.await();
      return finished[0];
    } finally {
      task.release();
    }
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
