/*
 * Pairs a Feed with the grid position at which it was exposed.
 */
package com.dalrario.kwik.tag;

import com.dalrario.kwik.model.Feed;

public class TagFeedEvent {
  public final Feed feed;
  public final int position;

  public TagFeedEvent(Feed feed, int position) {
    this.feed = feed;
    this.position = position;
  }

}
