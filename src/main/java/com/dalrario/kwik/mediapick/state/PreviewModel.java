/*
 * Public-field data carrier read by VideoPreviewPresenter. durationMs drives the time label and
 * the seek math, and media, project and passThroughParams configure the player.
 */
package com.dalrario.kwik.mediapick.state;

import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public class PreviewModel {
  public long durationMs;
  public PickedMedia media;
  public PassThroughParams passThroughParams;
  public float minCropWidth;
  public float minCropHeight;
  public EditorSdk2.VideoEditorProject project;
}
