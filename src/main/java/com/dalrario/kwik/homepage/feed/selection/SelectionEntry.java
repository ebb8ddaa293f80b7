/*
 * Pairs a feed, held through the FeedHolder base, with a mutable selected flag used by the
 * selection caches.
 */
package com.dalrario.kwik.homepage.feed.selection;

import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.FeedHolder;

public class SelectionEntry extends FeedHolder {
    public boolean selected;

    public SelectionEntry(Feed feed) {
        super(feed);
    }
}
