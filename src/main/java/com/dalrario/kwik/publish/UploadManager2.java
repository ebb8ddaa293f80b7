/*
 * Uploads encoded segments per task id through a segment uploader and delivers its progress and
 * final result to listeners. The first upload call for a task creates, starts and stores one
 * uploader, and every call queues its segment on a single worker thread, so start, segments and
 * finish run in call order. addListener registers a listener and queues the finish call. When the
 * uploader reports finishing, the result is stored, the uploader is dropped from the map and then
 * released. Listeners added after completion get the stored result until clearResult removes it,
 * and each uploader fans its events out to every registered listener.
 */
package com.dalrario.kwik.publish;

import android.content.Context;
import android.text.TextUtils;

import com.ks.ksuploader.KSUploaderCloseReason;
import com.ks.ksuploader.SegmentUploader;
import com.ks.ksuploader.UploadEventListener;
import com.ks.source.UploadDataSource;
import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.model.response.AppConfigResponse;
import com.dalrario.kwik.publish.upload.UploadSource;
import com.dalrario.retrofit.utils.RxSchedulers;
import com.dalrario.util.DoubleTimeUnit;
import com.dalrario.util.Ref;
import com.kwai.video.editorsdk2.EncodedSegmentInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class UploadManager2 {
   /**
    * Live uploaders by task id; an entry exists from the first upload call until the uploader
    * reports finishing.
    */
   private final Map<Long, SegmentUploader> uploaders = new ConcurrentHashMap();
   /**
    * Final results kept after the uploader is removed, for listeners added later; only clearResult
    * removes them.
    */
   private final Map<Long, UploadManager2.UploadResult> uploadResults = new ConcurrentHashMap();
   /**
    * One worker thread with an unbounded queue runs tasks in submission order; since core timeout
    * is allowed, the thread exits after 60 idle seconds.
    */
   private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue());

   private UploadManager2() {
      this.executor.allowCoreThreadTimeOut(true);
   }

   /**
    * Holder-class idiom: the single instance is created on the first call.
    */
   public static UploadManager2 getInstance() {
      return UploadManagerHolder.instance;
   }

   /**
    * Video segments report their duration in milliseconds, e.g. 1.5 s gives 1500; other segments
    * report 0. The end byte is inclusive, e.g. start 1000 with length 500 gives 1499.
    */
   private static void sendSegmentInfo(EncodedSegmentInfo segmentInfo, Ref<SegmentUploader> uploaderRef, String segmentName) {
      int durationMs;
      if (segmentInfo.isVideoSegment()) {
         durationMs = (int)DoubleTimeUnit.SECONDS.toMillis(segmentInfo.getSegmentDuration());
      } else {
         durationMs = 0;
      }

      long startByte = segmentInfo.getStartByte();
      long segmentStart = segmentInfo.getStartByte();
      long byteLength = segmentInfo.getByteLength();
      long crc32 = segmentInfo.getCrc32();
      uploaderRef.value.addSegment(segmentName, 0, durationMs, startByte, segmentStart + byteLength - 1L, segmentInfo.getMetadataBytes(), crc32);
   }

   /**
    * Failures to start are printed and swallowed, so the queued segments are still passed to the
    * uploader.
    */
   private static void startUpload(Ref<SegmentUploader> uploaderRef, long sessionId, long taskId) {
      try {
         uploaderRef.value.start(sessionId, String.valueOf(taskId), false);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Only the first call per task id creates, configures and starts an uploader; later calls just
    * queue their segment. The Ref lets the queued lambdas share the uploader reference.
    */
   public void upload(long taskId, String segmentName, long sessionId, String filePath, EncodedSegmentInfo segmentInfo) {
      Ref<SegmentUploader> uploaderRef = new Ref<>();
      uploaderRef.value = this.uploaders.get(taskId);
      if (uploaderRef.value == null) {
         uploaderRef.value = new UploadManager2.FanoutUploader(Activities.getContext(), new UploadSource(filePath, true));
         this.uploaders.put(taskId, uploaderRef.value);
         AppConfigResponse.RickonConfig config = AppConfigStore.getRickonConfig();
         if (config != null && !TextUtils.isEmpty(config.mConfig)) {
            uploaderRef.value.setConfig(config.mConfig);
         }

         // Queued before the segment below, and the single thread keeps that order, so the
         // uploader is started before any segment is added.
         this.executor.execute(() -> startUpload(uploaderRef, sessionId, taskId));
      }

      this.executor.execute(() -> sendSegmentInfo(segmentInfo, uploaderRef, segmentName));
   }

   public void addListener(long taskId, UploadEventListener listener) {
      SegmentUploader uploader = this.uploaders.get(taskId);
      if (uploader == null) {
         // No running upload: report the stored result, or a failure when none is known.
         UploadManager2.UploadResult result = this.uploadResults.get(taskId);
         if (result == null) {
            listener.onFinished(KSUploaderCloseReason.KSUploaderCloseReason_Failed, -1L, null, null, null, 0L);
         } else {
            listener.onFinished(result.reason, result.uploadId, result.url, result.token, result.fileKey, result.size);
         }
         return;
      }

      // Through FanoutUploader this adds the wrapper to the fanout, which at once replays the
      // current progress and any stored result.
      uploader.setEventListener(new UploadEventListener() {
         @Override
         public void onProgress(double progress, int percent) {
            listener.onProgress(progress, percent);
         }

         @Override
         public void onFinished(KSUploaderCloseReason reason, long uploadId, String url, String token, String fileKey, long size) {
            // The result is stored before the listener is notified; the finally block drops and
            // releases the uploader even if the listener throws, with release run on the IO
            // scheduler.
            try {
               UploadManager2.UploadResult result = new UploadManager2.UploadResult();
               result.reason = reason;
               result.uploadId = uploadId;
               result.url = url;
               result.token = token;
               result.fileKey = fileKey;
               result.size = size;
               UploadManager2.this.uploadResults.put(taskId, result);
               listener.onFinished(reason, uploadId, url, token, fileKey, size);
            } finally {
               UploadManager2.this.uploaders.remove(Long.valueOf(taskId));
               RxSchedulers.ioScheduler.scheduleDirect(uploader::release);
            }
         }
      });
      // Queued behind any pending start and segment tasks, so finish runs after every segment
      // already submitted.
      this.executor.execute(() -> finishUpload(uploader));
   }

   private static void finishUpload(SegmentUploader uploader) {
      uploader.finish(null);
   }

   public void clearResult(long taskId) {
      this.uploadResults.remove(Long.valueOf(taskId));
   }

   public static final class UploadResult {
      private KSUploaderCloseReason reason;
      private long uploadId;
      private String url;
      private String token;
      private String fileKey;
      private long size;
   }

   // Dispatches uploader events to all listeners and replays the latest state to late ones.
   private static final class ListenerFanout implements UploadEventListener {
      private final List<UploadEventListener> listeners;
      private double progress;
      private int progressValue;
      private UploadManager2.UploadResult result;

      private ListenerFanout() {
         // Copy-on-write list: each dispatch iterates a snapshot, so a listener added during
         // dispatch does not disturb the loop.
         this.listeners = new CopyOnWriteArrayList();
      }

      @Override
      public void onProgress(double progress, int progressValue) {
         this.progress = progress;
         this.progressValue = progressValue;
         for (UploadEventListener listener : this.listeners) {
            listener.onProgress(progress, progressValue);
         }
      }

      @Override
      public void onFinished(KSUploaderCloseReason reason, long uploadId, String url, String token, String fileKey, long size) {
         // The result object is reused, and each finish event overwrites its fields.
         if (this.result == null) {
            this.result = new UploadManager2.UploadResult();
         }

         this.result.reason = reason;
         this.result.uploadId = uploadId;
         this.result.url = url;
         this.result.token = token;
         this.result.fileKey = fileKey;
         this.result.size = size;

         for (UploadEventListener listener : this.listeners) {
            listener.onFinished(reason, uploadId, url, token, fileKey, size);
         }

      }

      /**
       * Null listeners are ignored. A new listener receives the last progress (0 before any event)
       * and, if the upload has finished, the last result, so events that already happened are
       * replayed.
       */
      public void addListener(UploadEventListener listener) {
         if (listener != null) {
            this.listeners.add(listener);
            listener.onProgress(this.progress, this.progressValue);
            UploadManager2.UploadResult lastResult = this.result;
            if (lastResult != null) {
               listener.onFinished(lastResult.reason, this.result.uploadId, this.result.url, this.result.token, this.result.fileKey, this.result.size);
            }
         }

      }
   }

   // Keeps the fanout as the only registered listener; new listeners are added to it.
   private static final class FanoutUploader extends SegmentUploader {
      private final UploadManager2.ListenerFanout fanout;

      FanoutUploader(Context context, UploadDataSource source) {
         super(context, source);
         this.fanout = new UploadManager2.ListenerFanout();
         // Calls the base setter directly, bypassing the override below, which would otherwise add
         // the fanout to itself.
         super.setEventListener(this.fanout);
      }

      @Override
      public void setEventListener(UploadEventListener listener) {
         // Later listeners accumulate in the fanout instead of replacing it.
         this.fanout.addListener(listener);
      }
   }

   private static final class UploadManagerHolder {
      static final UploadManager2 instance = new UploadManager2();
   }
}
