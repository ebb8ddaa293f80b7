package com.dalrario.kwik.homepage.feed.single.model;

import com.dalrario.kwik.model.Feed;

public class FeedViewState {
    public Feed feed;

    public int position;

    public int count = 0;

    /**
     * Starts at 9, and count at 0, until the setters change them; both fields stay public and
     * writable.
     */
    public int status = 9;

    public FeedViewState(Feed paramFeed, int paramInt) {
        this.feed = paramFeed;
        this.position = paramInt;
    }

    public void setCount(int paramInt) {
        this.count = paramInt;
    }

    public void setStatus(int paramInt) {
        this.status = paramInt;
    }
}
