package com.dalrario.kwik.util;

import android.content.Context;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.media.export.WatermarkExporter;
import com.dalrario.kwik.model.User;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.io.FileUtils2;
import com.kwai.video.editorsdk2.ExportEventListener;
import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.IOException;

import io.reactivex.Observable;

/**
 * Copies a photo or video into a folder the gallery reads, watermarked on the way when asked, and
 * runs watermark exports as progress streams.
 */
public final class FileProcessor {

  private FileProcessor() {
  }

  /**
   * Where the watermarked copy of a video is kept.
   */
  public static File getWatermarkFile(File video) {
    return new File(AppDirectories.getWatermarkDir(), "watermark_" + video.getName());
  }

  /**
   * Emits the copy's path. A quality of 0 or more watermarks the copy with the text and the user,
   * a negative one copies the file as it is.
   */
  public static Observable<String> copyFile(Context context, File file, File destDir,
      User user, int quality) {
    File target = new File(destDir, file.getName());
    if (quality >= 0) {
      return addWatermark(context, file, target, null, user, quality);
    }
    return Observable.fromCallable(() -> {
      destDir.mkdirs();
      if (!FileUtils2.copyFile(file, target)) {
        throw new IOException("cannot copy " + file + " to " + destDir);
      }
      return target.getAbsolutePath();
    }).subscribeOn(KwaiSchedulers.ASYNC);
  }

  /**
   * Emits the path of the file's watermarked copy, exported once and kept.
   */
  public static Observable<String> addWatermark(Context context, File file, String watermarkText,
      User user, int quality) {
    return addWatermark(context, file, getWatermarkFile(file), watermarkText, user, quality);
  }

  private static Observable<String> addWatermark(Context context, File file, File target,
      String watermarkText, User user, int quality) {
    if (target.length() > 0) {
      return Observable.just(target.getAbsolutePath());
    }
    WatermarkExporter exporter = new WatermarkExporter(file, target, watermarkText, user, false,
        quality);
    return exportWatermark(context, exporter)
        .filter(progress -> exporter.isFinished())
        .take(1)
        .map(progress -> target.getAbsolutePath());
  }

  /**
   * Runs the export off the main thread and emits its progress, 0 to 1, ending with 1 when it has
   * finished; a failed export ends with an error, and disposing cancels it.
   */
  public static Observable<Double> exportWatermark(Context context, WatermarkExporter exporter) {
    return Observable.<Double>create(emitter -> {
      exporter.setExportEventListener(new ExportEventListener() {
        @Override
        public void onFinished(ExportTask task, EditorSdk2.RenderRange[] renderRanges) {
          emitter.onNext(1.0);
          emitter.onComplete();
        }

        @Override
        public void onProgress(ExportTask task, double progress) {
          emitter.onNext(progress);
        }

        @Override
        public void onError(ExportTask task) {
          emitter.tryOnError(new IOException("watermark export failed"));
        }

        @Override
        public void onCancelled(ExportTask task) {
          emitter.tryOnError(new InterruptedException("watermark export cancelled"));
        }
      });
      emitter.setCancellable(() -> {
        if (!exporter.isFinished()) {
          exporter.cancel();
        }
      });
      exporter.export(context);
    }).subscribeOn(KwaiSchedulers.ASYNC);
  }
}
