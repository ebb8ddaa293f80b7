/*
 * Removes in place, through the collection's iterator, each feed that DislikedFeedRegistry reports
 * as disliked; the collection must support Iterator.remove.
 */
package com.dalrario.kwik.homepage.feed.util2;

import com.dalrario.kwik.homepage.feed.dislike.DislikedFeedRegistry;
import com.dalrario.kwik.model.Feed;

import java.util.Collection;
import java.util.Iterator;

public final class FeedFilter {
  public static void removeIgnored(Collection<Feed> feeds) {
    Iterator<Feed> iterator = feeds.iterator();
    while (iterator.hasNext()) {
      if (DislikedFeedRegistry.isDisliked(iterator.next())) {
        iterator.remove();
      }
    }
  }
}
