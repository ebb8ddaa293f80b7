/*
 * Event posted on EventBus after a feed's comment count changes, carrying the fragment that posted
 * it and the feed.
 */
package com.dalrario.kwik.detail.comment.event;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.model.Feed;

public class CommentCountChangedEvent {
    public final Fragment fragment;
    public final Feed feed;

    public CommentCountChangedEvent(Fragment fragment, Feed feed) {
        this.fragment = fragment;
        this.feed = feed;
    }
}
