/*
 * Event carrying a list of feeds.
 */
package com.dalrario.kwik.status.event;

import com.dalrario.kwik.model.Feed;
import com.dalrario.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class StatusFeedsEvent {
    public List<Feed> feeds = new ArrayList<>();

    public StatusFeedsEvent(List<Feed> feeds) {
        // Copies the given feeds, so null or empty input leaves an empty, non-null list.
        if (!CollectionUtils.isEmpty(feeds)) {
            this.feeds.addAll(feeds);
        }
    }
}
