package com.dalrario.kwik.mediapick.state;

import com.dalrario.kwik.model.PickedMedia;

/**
 * Plain holder with public fields and no initial values. The crop screen fills it from
 * MediaCropParams: the minimum crop size, and, when saveCroppedFile is set, the size of the
 * cropped file.
 */
public class MediaEditState {
  public PickedMedia media;
  public float minCropWidth;
  public float minCropHeight;
  public boolean saveCroppedFile;
  public float outputWidth;
  public float outputHeight;
}
