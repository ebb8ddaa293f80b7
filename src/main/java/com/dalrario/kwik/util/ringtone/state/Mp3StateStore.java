package com.dalrario.kwik.util.ringtone.state;

/**
 * The rows' states for the downloads of a feed's sound as an mp3.
 */
public final class Mp3StateStore extends StateStore {
  private static final Mp3StateStore INSTANCE = new Mp3StateStore();

  public static Mp3StateStore getInstance() {
    return INSTANCE;
  }
}
