/*
 * Keeps a list of feeds in its own new ArrayList. The list is filled with the given list's
 * elements unless CollectionUtils reports that list empty, in which case it starts empty.
 */
package com.dalrario.kwik.status.friend.data;

import com.dalrario.kwik.model.Feed;
import com.dalrario.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedListHolder {
    public List<Feed> feeds;

    public FeedListHolder(List<Feed> list) {
        this.feeds = new ArrayList();
        if (!CollectionUtils.isEmpty(list)) {
            this.feeds.addAll(list);
        }
    }
}
