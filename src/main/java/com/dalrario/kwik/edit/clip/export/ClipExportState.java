/*
 * Mutable holder for one export's inputs and settings (paths, editor project, width, duration,
 * encode mode, quality, audio flag, retry counter) plus a result object; it has no behaviour.
 */
package com.dalrario.kwik.edit.clip.export;

import com.dalrario.kwik.model.VideoContext;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public final class ClipExportState {

  public PassThroughParams passThroughParams;

  public VideoContext clip;

  public String sourcePath;

  public String outputPath;

  public EditorSdk2.VideoEditorProject project;

  public int videoWidth;

  public long duration;

  public int encodeMode;

  public int quality;

  public boolean hasAudio;

  public int retryCount;

  /**
   * Final, so the result object is created with the holder and never reassigned, and every reader
   * shares one instance.
   */
  public final VideoClipResult result = new VideoClipResult();
}
