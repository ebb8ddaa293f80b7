/*
 * Pairs a feed with an optional error, and the one-argument constructor leaves error null.
 */
package com.dalrario.kwik.holder;

import com.dalrario.kwik.model.Feed;

public class FeedResult {

    public Feed feed;

    public Throwable error;

    public FeedResult(Feed feed) {
        this.feed = feed;
    }

    public FeedResult(Feed feed, Throwable error) {
        this.feed = feed;
        this.error = error;
    }

}
