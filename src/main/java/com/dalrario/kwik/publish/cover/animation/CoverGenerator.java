/*
 * Pre-renders thumbnails of an editor project at fixed 0.5 second steps and caches each one as a
 * JPEG file, keyed by a hash of the serialized project plus the playback time. setProject computes
 * the key prefix and calls refresh, which builds the ThumbnailGenerator and a single-thread
 * executor when needed and queues one background job per frame. Each job, and each direct caller,
 * goes through requestThumbnail, which decodes a cached file if one exists or otherwise renders
 * synchronously, writes the file and records its path. pendingKeys makes a caller wait while
 * another thread is rendering the same key, and release tears down the generator and executor and
 * deletes the recorded files.
 */
package com.dalrario.kwik.publish.cover.animation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.google.protobuf.nano.MessageNano;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.util.BitmapSaver;
import com.dalrario.util.task.NamedThreadFactory;
import com.dalrario.util.file.FileUtils2;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.kwai.video.clipkit.ThumbnailGeneratorConfigurator;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.ThumbnailGenerator;
import com.kwai.video.editorsdk2.ThumbnailGeneratorRequestBuilder;
import com.kwai.video.editorsdk2.ThumbnailGeneratorResult;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import org.apache.commons.codec.binary.Base64;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Cover 封面图片，使用 Thumbnail Generator 按固定时间间隔截图，
 * 并将结果缓存为文件。
 */
public final class CoverGenerator {
  private ThumbnailGenerator generator;
  private String cacheKeyPrefix;
  private EditorSdk2.VideoEditorProject project;
  private ThumbnailGeneratorConfigurator generatorConfigurator;
  /**
   * Zero until it is first read with a project set; getFrameInterval then fixes it at 0.5 seconds.
   */
  private double frameInterval;
  ExecutorService executor;
  /**
   * Keys currently being rendered; requestThumbnail waits while its own key is in here.
   */
  final Set<String> pendingKeys = Collections.synchronizedSet(new HashSet<>());
  /**
   * Maps a cache key to its JPEG path; executor jobs and direct callers write it from different
   * threads.
   */
  final Map<String, String> cachedPaths = new ConcurrentHashMap<>();

  public void setProject(EditorSdk2.VideoEditorProject project, ThumbnailGeneratorConfigurator generatorConfigurator) {
    if (project == null) {
      return;
    }
    this.project = project;
    this.generatorConfigurator = generatorConfigurator;
    // The prefix comes from serializing the project, Base64-encoding the bytes and hashing the
    // text, so identical project bytes give the same prefix and the same file names.
    final byte[] projectBytes = MessageNano.toByteArray(this.project);
    final int hashcode = Math.abs(new Base64().encodeToString(projectBytes).hashCode());
    this.cacheKeyPrefix = String.valueOf(hashcode);
    refresh();
  }

  public void refresh() {
    // Any failure while building the generator or queuing jobs is reported rather than thrown.
    try {
      ensureInitialized();
      generator.setProject(project);
      generateAll();
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
  }

  public void release() {
    // Nulling the generator and executor lets ensureInitialized create new ones on the next
    // refresh or request.
    if (generator != null) {
      generator.release();
      generator = null;
    }

    if (executor != null) {
      executor.shutdownNow();
      executor = null;
    }

    // Only files recorded in cachedPaths are deleted.
    for (Map.Entry<String, String> entry : cachedPaths.entrySet()) {
      FileUtils2.delete(new File(entry.getValue()));
    }
    cachedPaths.clear();
    pendingKeys.clear();
  }

  public double getFrameInterval() {
    if (project == null) {
      return 0.5;
    }
    if (frameInterval != 0) {
      return frameInterval;
    }
    frameInterval = 0.5;
    return frameInterval;
  }

  public int getFrameCount() {
    if (project == null) {
      return 0;
    }
    // Rounds up so a partial last step still gets a frame: a duration of 3.2 gives 3.2 / 0.5 =
    // 6.4, so 7 frames.
    return (int) Math.ceil(EditorSdk2Utils.getComputedDuration(project) / getFrameInterval());
  }

  public double getTimeAt(int positionIndex) {
    if (positionIndex <= 0) {
      return 0;
    }

    int frameCount = this.getFrameCount();
    // An index past the end clamps to the last frame: with 7 frames, index 10 gives 6 × 0.5 = 3.0.
    double idx = positionIndex;
    if (positionIndex >= frameCount) {
      idx = frameCount - 1;
    }

    return this.getFrameInterval() * idx;
  }

  public int getWidth() {
    if (project == null) {
      return 0;
    }
    return EditorSdk2Utils.getComputedWidth(project);
  }

  public int getHeight() {
    if (project == null) {
      return 0;
    }
    return EditorSdk2Utils.getComputedHeight(project);
  }

  public Bitmap getThumbnail(double time) {
    return requestThumbnail(time, false);
  }

  public Bitmap requestThumbnail(double time, boolean isHighPriority) {
    // Check project's validity
    if (!isProjectValid()) {
      return null;
    }

    ensureInitialized();

    // The key is the prefix followed by the time as text, e.g. prefix 12345 and time 1.5 give
    // "123451.5".
    String currentKey = cacheKeyPrefix + time;

    // Polls every 50 ms until another thread finishes rendering this key; an interrupt is reported
    // and the polling goes on.
    while (pendingKeys.contains(currentKey)) {
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        ErrorReporter.report(e);
      }
    }

    Bitmap result;
    if (!TextUtils.isEmpty(cachedPaths.get(currentKey)) && new File(cachedPaths.get(currentKey)).exists()) {
      result = BitmapFactory.decodeFile(cachedPaths.get(currentKey));
    } else {
      pendingKeys.add(currentKey);

      // Read once: release() may null the field meanwhile; a released generator returns an error.
      ThumbnailGenerator generator = this.generator;
      if (generator == null) {
        pendingKeys.remove(currentKey);
        return null;
      }
      // Thumbnail Request
      ThumbnailGeneratorRequestBuilder thumbnailRequestBuilder = generator.newRequestBuilder();
      // Render flags 0 and tolerance 1.0 are passed to the editor SDK unchanged.
      thumbnailRequestBuilder
          .setIsHighPriority(isHighPriority)
          .setPositionByPlaybackPositionSec(time)
          .setProjectRenderFlags(0)
          .setTolerance(1.0);

      // Get thumbnail
      ThumbnailGeneratorResult thumbnailResult = generator.getThumbnailSync(thumbnailRequestBuilder.build());

      if (thumbnailResult.hasError()) {
        Log.e("PublishCoverGenerator", "Sth is wrong with ThumbnailGenerator.");
        pendingKeys.remove(currentKey);
        return null;
      }

      // Get the bitmap
      result = thumbnailResult.getThumbnailBitmap();

      // The prefix appears twice in the file name because currentKey already starts with it.
      String cachePath = new File(AppDirectories.getFilesDir(), cacheKeyPrefix + "_" + currentKey + ".jpg").getAbsolutePath();

      if (!new File(cachePath).exists()) {
        try {
          BitmapSaver.save(result, cachePath, 80);
        } catch (IOException e) {
          ErrorReporter.report(e);
        }
      }

      // The path is recorded even if saving failed; a later call then fails the exists check and
      // renders again.
      cachedPaths.put(currentKey, cachePath);

      pendingKeys.remove(currentKey);
    }
    return result;
  }

  private void generateAll() {
    int count = getFrameCount();
    // One task per frame goes to the single-thread executor, so the frames render one at a time in
    // index order.
    for (int i = 0; i < count; i++) {
      final double currentTime = getTimeAt(i);
      executor.submit(() -> {
        generateFrame(currentTime, count);
      });
    }
  }

  private void generateFrame(double currentTime, int count) {
    // Only the cached file is wanted here, so the returned bitmap is recycled at once.
    Bitmap bitmap = getThumbnail(currentTime);
    if (bitmap != null) {
      bitmap.recycle();
    }
    Log.i("PublishCoverGenerator", "current = " + currentTime + " total = " + count);
  }

  private void ensureInitialized() {
    if (generator == null) {
      synchronized (this) {
        // Checked again inside the lock so that two threads racing past the outer check create
        // only one generator.
        if (generator == null) {
          generator = new ThumbnailGenerator(
              Activities.getContext(),
              0.5,
              EditorSdk2Utils.getComputedWidth(project),
              EditorSdk2Utils.getComputedHeight(project));
          // The configurator is applied before the project is set on the new generator.
          if (generatorConfigurator != null) {
            generatorConfigurator.configure(generator);
          }
          generator.setProject(project);
        }
      }
    }

    // Also replaces an executor that release shut down.
    if (executor == null || executor.isShutdown()) {
      executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("PublishCoverGenerator"));
    }
  }

  private boolean isProjectValid() {
    // Project must exist and have a non-zero duration and size
    if (project != null &&
        EditorSdk2Utils.getComputedDuration(project) != 0 &&
        EditorSdk2Utils.getComputedHeight(project) != 0 &&
        EditorSdk2Utils.getComputedWidth(project) != 0) {

      return true;
    }
    return false;
  }
}
