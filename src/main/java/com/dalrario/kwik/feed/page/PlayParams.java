package com.dalrario.kwik.feed.page;

/**
 * What the player is told about where its feeds play from: the feed position of the page (the home
 * tab's id, or -1 for a single feed opened on its own).
 */
public final class PlayParams {
  public final int feedPosition;

  private PlayParams(int feedPosition) {
    this.feedPosition = feedPosition;
  }

  public static PlayParams of(int feedPosition) {
    return new PlayParams(feedPosition);
  }
}
