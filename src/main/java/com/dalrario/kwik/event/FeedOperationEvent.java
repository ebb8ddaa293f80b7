package com.dalrario.kwik.event;

import com.dalrario.kwik.model.Feed;

/**
 * Posted after an operation on a feed (like, privacy, delete); source names the page that did it,
 * null when no page did.
 */
public class FeedOperationEvent {
    public final Feed feed;
    public final String source;

    public FeedOperationEvent(Feed feed, String source) {
        this.feed = feed;
        this.source = source;
    }
}
