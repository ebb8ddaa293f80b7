/*
 * Tracks a selected flag per feed, keyed by the feed's photo id in a ConcurrentHashMap, and can
 * list the feeds whose flag is false.
 */
package com.dalrario.kwik.homepage.feed.selection;

import com.dalrario.kwik.model.Feed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FeedDiscardCache {
    private final Map<String /* feed id */, SelectionEntry> entries = new ConcurrentHashMap<>();

    /**
     * An existing entry keeps its original Feed object and only its flag changes; a new id stores
     * this feed.
     */
    public void setSelected(Feed feed, boolean selected) {
        if (entries.containsKey(feed.mPhoto.mId)) {
            SelectionEntry entry = entries.get(feed.mPhoto.mId);
            entry.selected = selected;
            return;
        }
        SelectionEntry entry = new SelectionEntry(feed);
        entry.selected = selected;
        entries.put(feed.mPhoto.mId, entry);
    }

    public void removeAll(Collection<Feed> discarded) {
        for (Feed feed : discarded) {
            this.remove(feed);
        }
    }

    public void remove(Feed discarded) {
        this.entries.remove(discarded.mPhoto.mId);
    }

    /**
     * Ids that were never set, or were removed, report false.
     */
    public boolean isSelected(Feed feed) {
        SelectionEntry entry = this.entries.get(feed.mPhoto.mId);
        return entry != null && entry.selected;
    }

    public void clear() {
        this.entries.clear();
    }

    /**
     * Order follows the map's iteration order, which ConcurrentHashMap does not tie to insertion.
     */
    public List<Feed> getUnselected() {
        final List<Feed> unselected = new ArrayList<>();
        for (Map.Entry<String, SelectionEntry> entry :
                entries.entrySet()) {
            if (!entry.getValue().selected) {
                unselected.add(entry.getValue().feed);
            }
        }
        return unselected;
    }
}
