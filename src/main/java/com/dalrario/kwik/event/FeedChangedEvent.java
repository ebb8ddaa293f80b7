package com.dalrario.kwik.event;

import com.dalrario.kwik.model.Feed;

/**
 * Posted when a feed's state (such as its like) changed; error is set when the change failed on
 * the server and was rolled back.
 */
public class FeedChangedEvent {
    public final Feed feed;
    public final Throwable error;

    public FeedChangedEvent(Feed feed) {
        this(feed, null);
    }

    public FeedChangedEvent(Feed feed, Throwable error) {
        this.feed = feed;
        this.error = error;
    }
}
