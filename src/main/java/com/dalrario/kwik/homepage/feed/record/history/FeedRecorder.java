package com.dalrario.kwik.homepage.feed.record.history;

import com.dalrario.kwik.model.Feed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The watch history: the feeds watched last, newest first, each at most once.
 */
public final class FeedRecorder {
  private static final int MAX_SIZE = 100;
  private static final LinkedList<Feed> history = new LinkedList<>();

  private FeedRecorder() {
  }

  public static synchronized void record(Feed feed) {
    if (feed == null) {
      return;
    }
    history.remove(feed);
    history.addFirst(feed);
    if (history.size() > MAX_SIZE) {
      history.removeLast();
    }
  }

  public static synchronized List<Feed> getHistory() {
    return new ArrayList<>(history);
  }
}
