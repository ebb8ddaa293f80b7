package com.dalrario.kwik.util;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.text.TextUtils;

import com.dalrario.download.DownloadTask;
import com.dalrario.download.DownloadUtils;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.model.UgcMusic;
import com.dalrario.retrofit.utils.KwaiSchedulers;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Cuts the sound of a user's video into an audio file in the music folder: from the video on the
 * phone when there is one, else from the video downloaded first. One clip runs per sound; a
 * finished clip is reused.
 */
public final class UgcClipUtils {

  public interface ClipCallback {
    void onClipped(File file);

    void onClipFailed();

    /**
     * The download's progress, 0 to 1, while the video is fetched.
     */
    default void onProgress(float percent) {
    }

    /**
     * The clip was stopped by cancel.
     */
    default void onCancel() {
    }
  }

  private static final Map<String, Disposable> RUNNING = new HashMap<>();
  private static final Map<String, ClipCallback> CALLBACKS = new HashMap<>();

  private UgcClipUtils() {
  }

  /**
   * Calls back on the main thread.
   */
  public static void clip(UgcMusic music, ClipCallback callback) {
    if (music == null) {
      callback.onClipFailed();
      return;
    }
    File audio = new File(AppDirectories.getMusicDir(), "ugc_" + music.mSoundPhotoId + ".m4a");
    if (audio.length() > 0) {
      callback.onClipped(audio);
      return;
    }
    Observable<File> video;
    if (music.mIsLocalVideo && !TextUtils.isEmpty(music.mLocalVideoPath)) {
      video = Observable.just(new File(music.mLocalVideoPath));
    } else {
      File target = new File(AppDirectories.getTempDir(), "ugc_" + music.mSoundPhotoId + ".mp4");
      video = DownloadUtils.download(music.mPhotoUrl, target)
          .observeOn(KwaiSchedulers.MAIN)
          .doOnNext(task -> reportProgress(task, callback))
          .filter(DownloadTask::isCompleted)
          .map(task -> target);
    }
    cancel(music);
    Disposable disposable = video
        .observeOn(KwaiSchedulers.ASYNC)
        .map(file -> extractAudio(file, audio))
        .observeOn(KwaiSchedulers.MAIN)
        .doFinally(() -> finish(music.mSoundPhotoId))
        .subscribe(callback::onClipped, error -> callback.onClipFailed());
    if (!disposable.isDisposed()) {
      RUNNING.put(music.mSoundPhotoId, disposable);
      CALLBACKS.put(music.mSoundPhotoId, callback);
    }
  }

  /**
   * Stops the clip running for this sound; its callback hears onCancel.
   */
  public static void cancel(UgcMusic music) {
    if (music == null) {
      return;
    }
    Disposable disposable = RUNNING.get(music.mSoundPhotoId);
    ClipCallback callback = CALLBACKS.get(music.mSoundPhotoId);
    finish(music.mSoundPhotoId);
    if (disposable != null) {
      disposable.dispose();
      callback.onCancel();
    }
  }

  private static void finish(String soundPhotoId) {
    RUNNING.remove(soundPhotoId);
    CALLBACKS.remove(soundPhotoId);
  }

  private static void reportProgress(DownloadTask task, ClipCallback callback) {
    if (task.getTotalBytes() > 0) {
      callback.onProgress((float) task.getSoFarBytes() / task.getTotalBytes());
    }
  }

  /**
   * Copies the video's first audio track, sample by sample, into an mp4 audio file.
   */
  static File extractAudio(File video, File audio) throws IOException {
    File temp = new File(audio.getPath() + ".tmp");
    MediaExtractor extractor = new MediaExtractor();
    MediaMuxer muxer = null;
    try {
      extractor.setDataSource(video.getAbsolutePath());
      int track = -1;
      MediaFormat format = null;
      for (int i = 0; i < extractor.getTrackCount() && track < 0; i++) {
        format = extractor.getTrackFormat(i);
        String mime = format.getString(MediaFormat.KEY_MIME);
        if (mime != null && mime.startsWith("audio/")) {
          track = i;
        }
      }
      if (track < 0) {
        throw new IOException("no audio in " + video);
      }
      extractor.selectTrack(track);
      muxer = new MediaMuxer(temp.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
      int outTrack = muxer.addTrack(format);
      muxer.start();
      int bufferSize = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
          ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 1 << 20;
      ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
      MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
      while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
        info.offset = 0;
        info.presentationTimeUs = extractor.getSampleTime();
        info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
        muxer.writeSampleData(outTrack, buffer, info);
        extractor.advance();
      }
      muxer.stop();
    } finally {
      extractor.release();
      if (muxer != null) {
        muxer.release();
      }
    }
    if (!temp.renameTo(audio)) {
      throw new IOException("cannot write " + audio);
    }
    return audio;
  }
}
