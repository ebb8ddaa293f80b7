package com.dalrario.kwik.event;

import com.dalrario.kwik.model.Feed;

/**
 * A feed posted to the page of the given index.
 */
public class FeedEvent {
    public final Feed feed;
    public final int index;

    public FeedEvent(Feed feed, int index) {
        this.feed = feed;
        this.index = index;
    }
}
