package com.dalrario.kwik.log.realtime;

import com.dalrario.kwik.model.Feed;

/**
 * Posted on the EventBus when a feed's cover is shown, with how the cover was loaded.
 */
public class FeedCoverSetEvent {
    public final Feed mFeed;
    public final RealShowLogCoverParams mDecodeProfile;

    public FeedCoverSetEvent(Feed feed, RealShowLogCoverParams decodeProfile) {
        mFeed = feed;
        mDecodeProfile = decodeProfile;
    }
}
