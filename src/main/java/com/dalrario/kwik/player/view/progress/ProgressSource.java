/*
 * Exposes a maximum and a current progress as integers.
 */
package com.dalrario.kwik.player.view.progress;

public interface ProgressSource {
  int getMaxProgress();

  int getCurrentProgress();
}
