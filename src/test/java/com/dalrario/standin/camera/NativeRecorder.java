package com.dalrario.standin.camera;

import android.media.MediaMetadataRetriever;

import com.google.protobuf.CodedOutputStream;
import com.kwai.camerasdk.mediarecorder.MediaRecorderImpl;
import com.kwai.camerasdk.utils.ClockUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the camera sdk's native recorder (robolectric.properties names it): it encodes
 * nothing. A started recording leaves an empty file at its output path, which the media retriever
 * reads as a 720 by 1280 video (with sound when sound was recorded) of the time between start and
 * stop, and is reported finished when it stops, with that path as its label and that time as its
 * duration, as the native recorder reports its track.
 */
@Implements(MediaRecorderImpl.class)
public class NativeRecorder {
  private Object listener;
  private String outputPath;
  private boolean audio;
  private long startTime;

  @Implementation
  protected int nativeStartRecording(long ptr, String outputPath, boolean isFrontCamera, long maxRecordingTime,
      float speed, int maxRecordDuration, boolean isAudioCaptureEnabled, int recordMode,
      @ClassName("com.kwai.camerasdk.mediarecorder.MediaRecorderImpl$InternalListener") Object listener) {
    this.listener = listener;
    this.outputPath = outputPath;
    this.audio = isAudioCaptureEnabled;
    this.startTime = ClockUtils.currentMillis();
    return 0;
  }

  @Implementation
  protected void nativeStopRecording(long ptr, long stopTime) throws IOException {
    if (listener == null) {
      return;
    }
    Object finished = listener;
    listener = null;
    long duration = (stopTime == 0 ? ClockUtils.currentMillis() : stopTime) - startTime;
    new File(outputPath).createNewFile();
    ShadowMediaMetadataRetriever.addMetadata(outputPath, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
    if (audio) {
      ShadowMediaMetadataRetriever.addMetadata(outputPath, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
    }
    ShadowMediaMetadataRetriever.addMetadata(outputPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
    ShadowMediaMetadataRetriever.addMetadata(outputPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
    ShadowMediaMetadataRetriever.addMetadata(outputPath, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
    // The track as the native recorder encodes it: label (field 1) and duration (field 9).
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    CodedOutputStream track = CodedOutputStream.newInstance(bytes);
    track.writeString(1, outputPath);
    track.writeInt64(9, duration);
    track.flush();
    ReflectionHelpers.callInstanceMethod(finished, "onFinished",
        ClassParameter.from(int.class, 0), ClassParameter.from(byte[].class, bytes.toByteArray()));
  }
}
