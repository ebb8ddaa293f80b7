/*
 * Event object carrying one Music, posted on the EventBus so presenters can refresh.
 */
package com.dalrario.kwik.tag.music.event;

import com.dalrario.kwik.model.Music;

public final class MusicEvent {
  public final Music music;

  public MusicEvent(Music music) {
    this.music = music;
  }
}
