/*
 * Holds one Feed reference in a public field that callers can reassign.
 */
package com.dalrario.kwik.homepage.feed.single.model;

import com.dalrario.kwik.model.Feed;

public class FeedWrapper {
    public Feed feed;

    public FeedWrapper(Feed feed) {
        this.feed = feed;
    }
}
