package com.dalrario.kwik.status.friend.util;

import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.status.friend.items.FriendStatusItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Flattens feeds into a list where a day header (type 6) precedes each run of feeds from the same
 * day.
 */
public final class FeedDayGrouper {
    public static List<FriendStatusItem> groupByDay(List<Feed> feeds) {
        long currentDay = 0;
        List<FriendStatusItem> items = new ArrayList<>();
        for (int i = 0, feedsSize = feeds.size(); i < feedsSize; i++) {
            Feed feed = feeds.get(i);
            long time = getDayStart(feed);
            // a day header (type 6) precedes the first feed item (type 7) of each day
            if (currentDay != time) {
                FriendStatusItem headerItem = new FriendStatusItem();
                headerItem.type = 6;
                headerItem.timestamp = time;
                items.add(headerItem);
                currentDay = time;
            }
            FriendStatusItem itemItem = new FriendStatusItem();
            itemItem.type = 7;
            itemItem.feed = feed;
            items.add(itemItem);
        }
        return items;
    }

    private static long getDayStart(Feed feed) {
        long time = FeedUtils.getTimestamp(feed);
        // Rounds down to a UTC day boundary. For example, 90,000,000 ms becomes 86,400,000.
        return time - time % TimeUnit.DAYS.toMillis(1);
    }
}
