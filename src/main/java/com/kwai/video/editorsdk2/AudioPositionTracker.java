/*
 * Estimates an AudioTrack's playback position in microseconds. It prefers the hardware timestamp
 * and otherwise uses averaged head-position samples, minus a latency correction. start must run
 * before any other method: it binds the track, frame size and buffer size, and resets the wrap,
 * stall and correction state. getCurrentPositionUs drives latency sampling and timestamp checks as
 * a side effect while the track plays. The 32-bit head counter is unwrapped into a 64-bit frame
 * count, and on API 28 and below a sudden zero reading while playing is treated as a stall.
 */
package com.kwai.video.editorsdk2;

import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;

import java.lang.reflect.Method;

final class AudioPositionTracker {
  /** Marker for a time value that has not been set. */
  private static final long TIME_UNSET = -9223372036854775807L;

  private AudioTrack audioTrack;
  /**
   * Duration of the whole track buffer, set in start.
   */
  private long bufferDurationUs;
  /**
   * Mean of the stored samples, each being playback time minus system time.
   */
  private long smoothedLatencyUs;
  private long lastSampleTimeUs;
  /**
   * Extra output latency beyond the buffer, kept between 0 and 5 seconds.
   */
  private long positionCorrectionUs;
  private boolean underrunActive;
  private long lastLatencyCheckUs;
  private long lastHeadPosition;
  private long headWrapCount;
  private long pauseStartMs;
  /**
   * elapsedRealtime in milliseconds when a stall began, or TIME_UNSET when no stall is active.
   */
  private long stallStartMs;
  private long pausedHeadPosition;
  private long pausedMaxPosition;
  private final PositionListener listener;
  /**
   * Ring of the ten most recent latency samples.
   */
  private final long[] latencySamples;
  private AudioTimestampTracker timestampTracker;
  private Method getLatencyMethod;
  private int sampleRate;
  private int bytesPerFrame;
  private int bufferSizeBytes;
  private int latencySampleCount;
  private int latencyWriteIndex;

  public AudioPositionTracker(PositionListener positionListener) {
    listener = positionListener;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      try {
        // Looked up by reflection on API 18 and above; it stays null when absent and is cleared
        // after any failed call.
        getLatencyMethod = AudioTrack.class.getMethod("getLatency", (Class[])null);
      }
      catch (NoSuchMethodException ignored) {
      }
    }
    latencySamples = new long[10];
  }

  public interface PositionListener {
    void onPlaybackPositionDrift(long positionFrames, long timestampPositionUs, long systemTimeUs, long playbackPositionUs);
    void onSystemTimeDrift(long positionFrames, long timestampPositionUs, long systemTimeUs, long playbackPositionUs);
    void onUnderrun(int bufferSize, long bufferDurationMs);
    void onExcessiveLatency(long latencyUs);
  }

  public void start(AudioTrack audioTrack, int bytesPerFrame, int bufferSizeBytes) {
    this.audioTrack = audioTrack;
    this.bytesPerFrame = bytesPerFrame;
    this.bufferSizeBytes = bufferSizeBytes;
    timestampTracker = new AudioTimestampTracker(audioTrack);
    sampleRate = audioTrack.getSampleRate();
    // Example: 17640 bytes at 4 bytes per frame is 4410 frames, which at 44100 Hz is 100000 us.
    bufferDurationUs = framesToUs(bufferSizeBytes / bytesPerFrame);
    lastHeadPosition = 0L;
    headWrapCount = 0L;
    underrunActive = false;
    pauseStartMs = TIME_UNSET;
    stallStartMs = TIME_UNSET;
    positionCorrectionUs = 0L;
  }

  public long getCurrentPositionUs() {
    // Latency is sampled only while playing.
    if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
      sampleLatency();
    }
    // nanoTime divided by 1000 gives a monotonic time in microseconds.
    long systemTimeUs = System.nanoTime() / 1000L;
    if (timestampTracker.hasTimestamp()) {
      long timestampPositionUs = framesToUs(timestampTracker.getTimestampPositionFrames());
      if (!timestampTracker.isTimestampAdvancing()) {
        // A timestamp that is not advancing is returned as is, without extrapolation.
        return timestampPositionUs;
      }
      // Example: a timestamp position of 1000000 us taken at system time 5000000 us, read at
      // 5020000 us, gives 1020000 us.
      return timestampPositionUs + (systemTimeUs - timestampTracker.getTimestampSystemTimeUs());
    }
    // With no samples the head-position time is used; otherwise system time plus the smoothed
    // latency. The correction is subtracted in both cases.
    return (latencySampleCount == 0 ? getPlaybackTimeUs() : systemTimeUs + smoothedLatencyUs) - positionCorrectionUs;
  }

  public void flush() {
    timestampTracker.reset();
  }

  public boolean isPlaying() {
    return audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
  }

  public static long microsToMillis(long startTimeUs) {
    // The two sentinels pass through unchanged; for example, 1500000 becomes 1500.
    return startTimeUs != TIME_UNSET && startTimeUs != Long.MIN_VALUE ? startTimeUs / 1000L : startTimeUs;
  }

  public boolean checkUnderrun(long playbackPositionUs) {
    int playState = audioTrack.getPlayState();
    boolean wasUnderrun = underrunActive;
    // The track counts as underrun while the given position is beyond the unwrapped head position.
    underrunActive = isAheadOfPlayback(playbackPositionUs);
    // Reports only the transition out of underrun, and not while the track is stopped.
    if (wasUnderrun && !underrunActive && playState != AudioTrack.PLAYSTATE_STOPPED) {
      PositionListener positionListener = listener;
      if (positionListener != null) {
        positionListener.onUnderrun(bufferSizeBytes, microsToMillis(bufferDurationUs));
      }
    }
    return true;
  }

  public boolean isStalled(long positionUs) {
    // True only when a stall began at least 200 ms ago and the caller's position is positive.
    return stallStartMs != TIME_UNSET && positionUs > 0L && SystemClock.elapsedRealtime() - stallStartMs >= 200L;
  }

  public boolean isAheadOfPlayback(long positionUs) {
    return positionUs > getUnwrappedHeadPosition();
  }

  public boolean pause() {
    // Clears the averaged samples but not the latency correction.
    resetSampling();
    if (pauseStartMs == TIME_UNSET) {
      timestampTracker.reset();
      return true;
    }
    return false;
  }

  public void release() {
    resetSampling();
    audioTrack = null;
    timestampTracker = null;
  }

  private void sampleLatency() {
    long playbackTimeUs = getPlaybackTimeUs();
    // No sample is taken while the head position reads zero.
    if (playbackTimeUs == 0L) {
      return;
    }
    long systemTimeUs = System.nanoTime() / 1000L;
    // Samples are taken at most once every 30 ms.
    if (systemTimeUs - lastSampleTimeUs >= 30000L) {
      latencySamples[latencyWriteIndex] = playbackTimeUs - systemTimeUs;
      // Example: after 12 samples the count stays at 10 and the write index is 2.
      latencyWriteIndex = (latencyWriteIndex + 1) % 10;
      if (latencySampleCount < 10) {
        latencySampleCount++;
      }
      lastSampleTimeUs = systemTimeUs;
      smoothedLatencyUs = 0L;
      for (int index = 0; index < latencySampleCount; index++) {
        // Each sample is divided before summing, which truncates per sample; samples of 7 and 8
        // with a count of 2 give 3 + 4 = 7.
        smoothedLatencyUs += latencySamples[index] / latencySampleCount;
      }
    }

    checkSystemTimeDrift(systemTimeUs, playbackTimeUs);
    updateLatencyFromMethod(systemTimeUs);
  }

  private void checkSystemTimeDrift(long systemTimeUs, long playbackPositionUs) {
    if (!timestampTracker.maybePollTimestamp(systemTimeUs)) {
      return;
    }
    long timestampSystemTimeUs = timestampTracker.getTimestampSystemTimeUs();
    long timestampPositionFrames = timestampTracker.getTimestampPositionFrames();
    // A timestamp more than 5 seconds off the system clock is rejected first; otherwise one more
    // than 5 seconds off the head-derived position is rejected; otherwise it is accepted.
    if (Math.abs(timestampSystemTimeUs - systemTimeUs) > 5000000L) {
      listener.onSystemTimeDrift(timestampPositionFrames, timestampSystemTimeUs, systemTimeUs, playbackPositionUs);
      timestampTracker.rejectTimestamp();
    } else if (Math.abs(framesToUs(timestampPositionFrames) - playbackPositionUs) > 5000000L) {
      listener.onPlaybackPositionDrift(timestampPositionFrames, timestampSystemTimeUs, systemTimeUs, playbackPositionUs);
      timestampTracker.rejectTimestamp();
    } else {
      timestampTracker.acceptTimestamp();
    }
  }

  private void updateLatencyFromMethod(long systemTimeUs) {
    Method latencyMethod = getLatencyMethod;
    if (latencyMethod != null && systemTimeUs - lastLatencyCheckUs >= 500000L) {
      try {
        // getLatency reports milliseconds; subtracting the buffer duration leaves the extra
        // latency. For example, 150 ms with a 100000 us buffer gives 50000 us, and negative
        // results clamp to 0.
        positionCorrectionUs = ((Integer) latencyMethod.invoke(audioTrack, (Object[]) null)).intValue() * 1000L - bufferDurationUs;
        positionCorrectionUs = Math.max(positionCorrectionUs, 0L);
        // A correction above 5 seconds is reported and then discarded.
        if (positionCorrectionUs > 5000000L) {
          listener.onExcessiveLatency(positionCorrectionUs);
          positionCorrectionUs = 0L;
        }
      }
      catch (Exception e) {
        // Any failed call disables the method for the rest of this object's life.
        getLatencyMethod = null;
      }
      // The timer advances even after a failure, so checks stay at least 500 ms apart.
      lastLatencyCheckUs = systemTimeUs;
    }
  }

  private long framesToUs(long frames) {
    // Multiplying before dividing keeps precision; 44100 frames at 44100 Hz gives 1000000 us.
    // sampleRate is set in start.
    return frames * 1000000L / sampleRate;
  }

  private void resetSampling() {
    smoothedLatencyUs = 0L;
    latencySampleCount = 0;
    latencyWriteIndex = 0;
    lastSampleTimeUs = 0L;
  }

  private long getPlaybackTimeUs() {
    return framesToUs(getUnwrappedHeadPosition());
  }

  private long getUnwrappedHeadPosition() {
    if (pauseStartMs != TIME_UNSET) {
      // While a pause start is recorded, the position is extrapolated from the head position at
      // the pause and capped at pausedMaxPosition.
      long elapsedFrames = (SystemClock.elapsedRealtime() * 1000L - pauseStartMs) * sampleRate / 1000000L;
      return Math.min(pausedMaxPosition, pausedHeadPosition + elapsedFrames);
    }
    int state = audioTrack.getPlayState();
    if (state == AudioTrack.PLAYSTATE_STOPPED) {
      // A stopped track reads as position zero.
      return 0L;
    }
    // The mask reads the signed int as an unsigned 32-bit count, so -1 becomes 4294967295.
    long playbackHeadPosition = 0xFFFFFFFFL & audioTrack.getPlaybackHeadPosition();
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
      // A zero reading after a positive one while playing returns the last position and starts the
      // stall timer.
      if (playbackHeadPosition == 0L && lastHeadPosition > 0L && state == AudioTrack.PLAYSTATE_PLAYING) {
        if (stallStartMs == TIME_UNSET) {
          stallStartMs = SystemClock.elapsedRealtime();
        }
        return lastHeadPosition;
      }
      // Any other reading ends a stall.
      stallStartMs = TIME_UNSET;
    }
    // The head position is a 32-bit counter; count its wrap-arounds.
    if (lastHeadPosition > playbackHeadPosition) {
      headWrapCount += 1L;
    }
    lastHeadPosition = playbackHeadPosition;
    // Example: a last value of 4294967000 followed by 100 makes the wrap count 1 and returns 100 +
    // 2^32 = 4294967396.
    return playbackHeadPosition + (headWrapCount << 32);
  }
}
