/*
 * Keeps the feeds picked in a multi-select mode, along with a selected flag, and turns those feeds
 * into photo ids in list order.
 */
package com.dalrario.kwik.status.friend.items;

import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-selection state for friend status items, limited to 9 feeds.
 */
public class FriendStatusSelection {

    public List<Feed> feeds = new ArrayList<>();
    public boolean selected;

    /**
     * True only while fewer than 9 feeds are held: 8 feeds give true, 9 give false.
     */
    public boolean hasRoom() {
        return this.feeds.size() < 9;
    }

    /**
     * Each feed's id comes from FeedUtils.getPhotoId, in list order. The 9 only sets the starting
     * capacity, so a longer list still maps every feed.
     */
    public List<String> getPaths() {
        List<String> paths = new ArrayList<>(9);
        for (Feed feed : this.feeds) {
            paths.add(FeedUtils.getPhotoId(feed));
        }
        return paths;
    }

}
