package com.dalrario.kwik.mediapick.state;

import com.dalrario.kwik.model.PickedMedia;

/**
 * Plain holder with public fields and no initial values, so volume and speed start at 0.
 */
public class MediaEditState {
  public PickedMedia media;
  public float volume;
  public float speed;
  public boolean muteSound;
  public float cropLeft;
  public float cropTop;
}
