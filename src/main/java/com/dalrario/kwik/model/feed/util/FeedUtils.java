package com.dalrario.kwik.model.feed.util;

import com.dalrario.kwik.model.feed.Feed;
import com.dalrario.kwik.model.feed.bean.Photo;

/**
 * Keys of a {@link Feed} that list diffing compares.
 */
public final class FeedUtils {
    private FeedUtils() {
    }

    /**
     * A feed is known by its photo's id.
     */
    public static String getFeedId(Feed feed) {
        return feed.photo == null ? null : feed.photo.id;
    }

    /**
     * The experiment tag of the pass-back data: where the server took the feed from.
     */
    public static String getSourceKey(Feed feed) {
        return feed.passBack == null ? null : feed.passBack.expTag;
    }

    /**
     * The feed's place in the recommendation list it came with.
     */
    public static int getIndex(Feed feed) {
        return feed.passBack == null ? -1 : feed.passBack.recoIndex;
    }

    /**
     * The feed's photo; a feed without one gets an empty photo, kept on the feed when attach is
     * set.
     */
    public static Photo getPhoto(Feed feed, boolean attach) {
        if (feed.photo != null) {
            return feed.photo;
        }
        Photo photo = new Photo();
        if (attach) {
            feed.photo = photo;
        }
        return photo;
    }
}
