/*
 * Four callbacks for an edit flow: cancel, path ready, finish and toggle.
 */
package com.dalrario.kwik.callback;

public interface EditCallback {
  void onCancel();

  void onPathReady(String outputPath);

  void onFinished(String inputPath, boolean success, String outputPath);

  void onToggled(boolean img2videoRes);
}
