/*
 * Carries a badge and a change code; BadgeManager posts 1 for update and 2 for removal.
 */
package com.dalrario.kwik.badge;

public class BadgeEvent {
  public final BadgeInfo badge;

  public final int type;

  public BadgeEvent(BadgeInfo badge, int type) {
    this.badge = badge;
    this.type = type;
  }
}
