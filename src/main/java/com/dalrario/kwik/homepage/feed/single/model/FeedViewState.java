/*
 * Mutable holder pairing a feed with its list position, plus a count that starts at 0 and a status
 * that starts at 9, both changed through the setters.
 */
package com.dalrario.kwik.homepage.feed.single.model;

import com.dalrario.kwik.model.Feed;

public class FeedViewState {
    public Feed feed;

    public int position;

    public int count = 0;

    public int status = 9;

    public FeedViewState(Feed feed, int position) {
        this.feed = feed;
        this.position = position;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
