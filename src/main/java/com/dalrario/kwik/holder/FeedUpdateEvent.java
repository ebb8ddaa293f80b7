/*
 * Mutable pair of a feed and an int index, both set at construction.
 */
package com.dalrario.kwik.holder;

import com.dalrario.kwik.model.Feed;

public class FeedUpdateEvent {

    public Feed feed;

    public int index;

    public FeedUpdateEvent(Feed feed, int index) {
        this.feed = feed;
        this.index = index;
    }

}
