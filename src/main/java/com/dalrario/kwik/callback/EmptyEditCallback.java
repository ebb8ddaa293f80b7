/*
 * Gives every EditCallback method an empty body, so a subclass overrides only the callbacks it
 * needs.
 */
package com.dalrario.kwik.callback;

public class EmptyEditCallback implements EditCallback {

  @Override
  public void onCancel() {
  }

  @Override
  public void onPathReady(String outputPath) {

  }

  @Override
  public void onFinished(String inputPath, boolean success, String outputPath) {
  }

  @Override
  public void onToggled(boolean img2videoRes) {
  }
}
