/*
 * Immutable event carrying a single int progress fixed at construction.
 */
package com.dalrario.kwik.mvedit.lyricsedit.event;

public final class ProgressEvent {
  public final int progress;

  public ProgressEvent(int progress) {
    this.progress = progress;
  }
}
