package com.dalrario.standin.camera;

import com.google.protobuf.CodedOutputStream;
import com.kwai.camerasdk.mediarecorder.MediaRecorderImpl;
import com.kwai.camerasdk.utils.ClockUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the camera sdk's native recorder (robolectric.properties names it): it encodes
 * nothing. A started recording leaves an empty file at its output path and is reported finished
 * when it stops, with that path as its label and the time between start and stop as its duration,
 * as the native recorder reports its track.
 */
@Implements(MediaRecorderImpl.class)
public class NativeRecorder {
  private Object listener;
  private String outputPath;
  private long startTime;

  @Implementation
  protected int nativeStartRecording(long ptr, String outputPath, boolean isFrontCamera, long maxRecordingTime,
      float speed, int maxRecordDuration, boolean isAudioCaptureEnabled, int recordMode,
      @ClassName("com.kwai.camerasdk.mediarecorder.MediaRecorderImpl$InternalListener") Object listener) {
    this.listener = listener;
    this.outputPath = outputPath;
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
    new File(outputPath).createNewFile();
    // The track as the native recorder encodes it: label (field 1) and duration (field 9).
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    CodedOutputStream track = CodedOutputStream.newInstance(bytes);
    track.writeString(1, outputPath);
    track.writeInt64(9, (stopTime == 0 ? ClockUtils.currentMillis() : stopTime) - startTime);
    track.flush();
    ReflectionHelpers.callInstanceMethod(finished, "onFinished",
        ClassParameter.from(int.class, 0), ClassParameter.from(byte[].class, bytes.toByteArray()));
  }
}
