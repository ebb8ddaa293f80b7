/*
 * Remembers which feed ids were marked viewed in a plain HashMap; unknown ids report false, and
 * clear forgets all of them.
 */
package com.dalrario.kwik.homepage.feed.viewed;

import java.util.HashMap;
import java.util.Map;

/**
 * @filename : ViewedFeedTracker
 * @function : 跟踪已观看的Feed
 */
public final class ViewedFeedTracker {
    private final Map<String /*feedId*/, Boolean> viewed = new HashMap<>();

    public void markViewed(String feedId) {
        viewed.put(feedId, true);
    }

    public boolean isViewed(String feedId) {
        return viewed.get(feedId) != null && viewed.get(feedId);
    }

    public void clear() {
        viewed.clear();
    }
}
