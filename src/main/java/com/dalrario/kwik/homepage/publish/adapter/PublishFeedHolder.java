/*
 * Wraps one HomeFeedFragment in a final field so it can be passed around as a single value.
 */
package com.dalrario.kwik.homepage.publish.adapter;

import com.dalrario.kwik.homepage.feed.HomeFeedFragment;

public class PublishFeedHolder {
    public final HomeFeedFragment feed;
    public PublishFeedHolder(HomeFeedFragment feed) {
        this.feed = feed;
    }
}
