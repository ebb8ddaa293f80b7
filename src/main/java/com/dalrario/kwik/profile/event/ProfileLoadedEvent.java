package com.dalrario.kwik.profile.event;

import com.dalrario.kwik.entity.QUser;

/**
 * Posted once a guest profile has been loaded and shown; user carries the loaded profile's user.
 */
public class ProfileLoadedEvent {
  public final QUser user;

  public ProfileLoadedEvent(QUser user) {
    this.user = user;
  }
}
