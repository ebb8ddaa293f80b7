/*
 * Records a selected flag per feed keyed by photo id, and can prune every entry whose feed is
 * absent from a given list.
 */
package com.dalrario.kwik.homepage.feed.selection;

import com.dalrario.kwik.model.Feed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @filename : RealShowFeedRecorder
 */
public final class RealShowFeedRecorder {

    private final Map<String /* feed id */, SelectionEntry> entries = new ConcurrentHashMap<>();

    /**
     * Updates an existing entry's flag in place, keeping its first Feed object; otherwise stores a
     * new entry for this feed.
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

    public boolean isSelected(Feed feed) {
        SelectionEntry entry = this.entries.get(feed.mPhoto.mId);
        return entry != null && entry.selected;
    }

    /**
     * Removing inside the loop is allowed because ConcurrentHashMap iterators are weakly
     * consistent; membership uses the list's contains, so Feed.equals decides.
     */
    public void retainOnly(List<Feed> selected) {
        for (Map.Entry<String, SelectionEntry> entry :
                entries.entrySet()) {
            if (!selected.contains(entry.getValue().feed)) {
                entries.remove(entry.getKey());
            }
        }
    }

}
