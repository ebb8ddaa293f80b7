/*
 * Keeps photo ids in one static list for the whole process; a feed counts as disliked once its
 * photo id was added.
 */
package com.dalrario.kwik.homepage.feed.dislike;

import com.dalrario.kwik.model.Feed;

import java.util.ArrayList;
import java.util.List;

public final class DislikedFeedRegistry {
    private static final List<String> ids = new ArrayList<>();

    public static void addId(String id) {
        ids.add(id);
    }

    public static boolean isDisliked(Feed feed) {
        return ids.contains(feed.mPhoto.mId);
    }
}
