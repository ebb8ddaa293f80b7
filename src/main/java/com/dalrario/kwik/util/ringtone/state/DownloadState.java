package com.dalrario.kwik.util.ringtone.state;

/**
 * Where a feed's sound row stands: 0 idle, 1 in progress (with a percent), 2 done, 3 failed.
 */
public class DownloadState {
  public int state;
  public int progress;

  public void setState(int state) {
    this.state = state;
  }
}
