/*
 * Holds the per-recording settings that MediaRecorderImpl reads when starting native recording.
 * Options takes the output path and camera facing up front. Speed, delay and audio can be set
 * afterwards, while maxDuration and recordMode have no setters and keep 0 and kDefault.
 */
package com.kwai.camerasdk.mediarecorder;

import com.kwai.camerasdk.models.RecordMode;

public class RecordConfig {
  public static class Options {
    private String outputPath;
    private boolean frontCamera = false;
    private float speed = 1.0f;
    /**
     * Filled from the maxRecordDuration argument of MediaRecorderImpl.startRecording.
     */
    private int delayMillis = 0;
    private boolean audioEnabled = false;
    private long maxDuration = 0;
    private RecordMode recordMode = RecordMode.kDefault;

    public Options(String outputPath, boolean isFrontCamera) {
      this.outputPath = outputPath;
      this.frontCamera = isFrontCamera;
    }

    public boolean isFrontCamera() {
      return frontCamera;
    }

    public float getSpeed() {
      return speed;
    }

    public void setSpeed(float speed) {
      this.speed = speed;
    }

    public int getDelayMillis() {
      return delayMillis;
    }

    public void setDelayMillis(int delayMillis) {
      this.delayMillis = delayMillis;
    }

    public boolean isAudioEnabled() {
      return audioEnabled;
    }

    public void setAudioEnabled(boolean audioEnabled) {
      this.audioEnabled = audioEnabled;
    }

    public String getOutputPath() {
      return outputPath;
    }

    public long getMaxDuration() {
      return maxDuration;
    }

    public RecordMode getRecordMode() {
      return recordMode;
    }
  }
}
