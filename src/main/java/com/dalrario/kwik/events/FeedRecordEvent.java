package com.dalrario.kwik.events;

import com.dalrario.kwik.model.Feed;

/**
 * Posted when a feed has been watched, so that it is put in the watch history.
 */
public class FeedRecordEvent {
    public final Feed a;

    public FeedRecordEvent(Feed feed) {
        this.a = feed;
    }
}
