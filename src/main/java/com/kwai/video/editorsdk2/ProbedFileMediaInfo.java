/*
 * Reports the dimensions, bitrate, duration and frame rate of a probed media file by reading its
 * stream list. Width, height and frame rate come from the stream at videoStreamIndex.
 */
package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public class ProbedFileMediaInfo implements MediaInfoResponse {
  private EditorSdk2.ProbedFile probedFile;

  public ProbedFileMediaInfo(EditorSdk2.ProbedFile probedFile) {
    this.probedFile = probedFile;
  }
  @Override
  public int getWidth() {
    return probedFile.streams[probedFile.videoStreamIndex].width;
  }
  @Override
  public int getHeight() {
    return probedFile.streams[probedFile.videoStreamIndex].height;
  }

  @Override
  public long getBitrate() {
    // Sums the bit rate of every stream, so a 2,000,000 video stream and a 128,000 audio stream
    // give 2,128,000.
    long bitRateSum = 0;
    for (EditorSdk2.ProbedStream stream: probedFile.streams) {
      bitRateSum += stream.bitRate;
    }
    return bitRateSum;
  }

  @Override
  public double getDuration() {
    EditorSdk2.ProbedStream curTimeStamp;
    // Uses the video stream if present, otherwise the audio stream, otherwise the first stream.
    // The duration is durationTs times the time base, so 270000 ticks at 1/90000 gives 3.0
    // seconds.
    if (probedFile.videoStreamIndex >= 0) {
      curTimeStamp = probedFile.streams[probedFile.videoStreamIndex];
    } else if (probedFile.audioStreamIndex >= 0) {
      curTimeStamp = probedFile.streams[probedFile.audioStreamIndex];
    } else {
      curTimeStamp = probedFile.streams[0];
    }
    return ((double) (curTimeStamp.durationTs * curTimeStamp.timeBase.num)) / curTimeStamp.timeBase.den;
  }

  @Override
  public double getFrameRate() {
    // Average frame rate as a fraction, so 30000/1001 gives about 29.97.
    return ((double) probedFile.streams[probedFile.videoStreamIndex].avgFrameRate.num) /
        probedFile.streams[probedFile.videoStreamIndex].avgFrameRate.den;
  }
}
