package com.dalrario.kwik.util.ringtone.state;

/**
 * The rows' states for the feeds' sounds set as the ringtone.
 */
public final class RingtoneStateStore extends StateStore {
  private static final RingtoneStateStore INSTANCE = new RingtoneStateStore();

  public static RingtoneStateStore getInstance() {
    return INSTANCE;
  }
}
