package com.kwai.video.editorsdk2;

import android.media.AudioTimestamp;
import android.media.AudioTrack;

/**
 * Polls AudioTrack.getTimestamp: often until a first timestamp comes, then rarely once the
 * position is seen to advance. A device that gives none within half a second is taken to have
 * none; a timestamp the caller rejects is polled again later.
 */
final class AudioTimestampTracker {
  private static final int STATE_INITIALIZING = 0;
  private static final int STATE_TIMESTAMP = 1;
  private static final int STATE_TIMESTAMP_ADVANCING = 2;
  private static final int STATE_NO_TIMESTAMP = 3;
  private static final int STATE_ERROR = 4;

  private static final long FAST_POLL_INTERVAL_US = 10_000;
  private static final long SLOW_POLL_INTERVAL_US = 10_000_000;
  private static final long ERROR_POLL_INTERVAL_US = 500_000;
  private static final long INITIALIZING_DURATION_US = 500_000;

  private final AudioTrack audioTrack;
  private final AudioTimestamp timestamp = new AudioTimestamp();
  private int state;
  private long initializeSystemTimeUs;
  private long lastPollSystemTimeUs;
  private long sampleIntervalUs;
  private long initialPositionFrames;
  private long lastRawPositionFrames;
  private long rawPositionWrapCount;
  private long positionFrames;

  AudioTimestampTracker(AudioTrack audioTrack) {
    this.audioTrack = audioTrack;
    reset();
  }

  /**
   * @return whether a new timestamp was read, to be accepted or rejected by the caller
   */
  boolean maybePollTimestamp(long systemTimeUs) {
    if (systemTimeUs - lastPollSystemTimeUs < sampleIntervalUs) {
      return false;
    }
    lastPollSystemTimeUs = systemTimeUs;
    boolean updated = audioTrack.getTimestamp(timestamp);
    if (updated) {
      // The frame position is an unsigned 32-bit counter in some releases; count its wraps.
      long raw = timestamp.framePosition & 0xFFFFFFFFL;
      if (lastRawPositionFrames > raw) {
        rawPositionWrapCount++;
      }
      lastRawPositionFrames = raw;
      positionFrames = raw + (rawPositionWrapCount << 32);
    }
    switch (state) {
      case STATE_INITIALIZING:
        if (updated) {
          if (timestamp.nanoTime / 1000 >= initializeSystemTimeUs) {
            initialPositionFrames = positionFrames;
            updateState(STATE_TIMESTAMP);
          } else {
            updated = false;
          }
        } else if (systemTimeUs - initializeSystemTimeUs > INITIALIZING_DURATION_US) {
          updateState(STATE_NO_TIMESTAMP);
        }
        break;
      case STATE_TIMESTAMP:
        if (updated) {
          if (positionFrames > initialPositionFrames) {
            updateState(STATE_TIMESTAMP_ADVANCING);
          }
        } else {
          reset();
        }
        break;
      case STATE_TIMESTAMP_ADVANCING:
        if (!updated) {
          reset();
        }
        break;
      case STATE_ERROR:
        if (updated) {
          reset();
        }
        break;
      default:
        break;
    }
    return updated;
  }

  void acceptTimestamp() {
    if (state == STATE_ERROR) {
      reset();
    }
  }

  void rejectTimestamp() {
    updateState(STATE_ERROR);
  }

  boolean hasTimestamp() {
    return state == STATE_TIMESTAMP || state == STATE_TIMESTAMP_ADVANCING;
  }

  boolean isTimestampAdvancing() {
    return state == STATE_TIMESTAMP_ADVANCING;
  }

  long getTimestampSystemTimeUs() {
    return timestamp.nanoTime / 1000;
  }

  long getTimestampPositionFrames() {
    return positionFrames;
  }

  void reset() {
    updateState(STATE_INITIALIZING);
  }

  private void updateState(int newState) {
    state = newState;
    switch (newState) {
      case STATE_INITIALIZING:
        lastPollSystemTimeUs = 0;
        initialPositionFrames = -1;
        initializeSystemTimeUs = System.nanoTime() / 1000;
        sampleIntervalUs = FAST_POLL_INTERVAL_US;
        break;
      case STATE_TIMESTAMP:
        sampleIntervalUs = FAST_POLL_INTERVAL_US;
        break;
      case STATE_TIMESTAMP_ADVANCING:
      case STATE_NO_TIMESTAMP:
        sampleIntervalUs = SLOW_POLL_INTERVAL_US;
        break;
      case STATE_ERROR:
        sampleIntervalUs = ERROR_POLL_INTERVAL_US;
        break;
      default:
        break;
    }
  }
}
