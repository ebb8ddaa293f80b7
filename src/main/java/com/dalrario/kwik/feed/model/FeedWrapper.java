/*
 * Pairs a feed with its list position, 0 by default, and a mutable profile slot that
 * UserStatsPresenter fills after loading.
 */
package com.dalrario.kwik.feed.model;

import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.model.Feed;

public class FeedWrapper {

    public final Feed feed;

    public final int position;

    public UserProfile userProfile;

    public FeedWrapper(Feed feed) {
        this(feed, 0);
    }

    public FeedWrapper(Feed feed, int position) {
        this.feed = feed;
        this.position = position;
    }
}
