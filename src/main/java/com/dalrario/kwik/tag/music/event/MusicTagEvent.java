/*
 * Event wrapping a MusicTagResponse; the Artist, Count, Cover and Name presenters subscribe to it.
 */
package com.dalrario.kwik.tag.music.event;

import com.dalrario.kwik.tag.model.MusicTagResponse;

public final class MusicTagEvent {
  public final MusicTagResponse response;

  public MusicTagEvent(MusicTagResponse response) {
    this.response = response;
  }
}
