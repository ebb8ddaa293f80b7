/*
 * Holds one row of the friend status list: a numeric type, a timestamp and an optional feed, where
 * card rows carry no feed. It compares rows field by field so a list diff can tell whether a row's
 * content changed.
 */
package com.dalrario.kwik.status.friend.items;

import com.dalrario.kwik.model.Feed;
import com.dalrario.widget.diff.ContentComparable;

import java.util.Objects;

/**
 * Represents a single item in the friend status list adapter.
 */
public class FriendStatusItem implements ContentComparable {
    public int type;
    public long timestamp;
    public Feed feed;

    @Override
    public boolean areContentsTheSame(Object obj) {
        // Any object of another class fails at once. Otherwise type, timestamp and feed must all
        // match, and Objects.equals lets two null feeds count as equal.
        if (!(obj instanceof FriendStatusItem)) return false;
        FriendStatusItem other = (FriendStatusItem) obj;
        boolean equal = true;
        if (this.type != other.type) return false;
        if (this.timestamp != other.timestamp) return false;
        if (!Objects.equals(this.feed, other.feed)) return false;
        return equal;
    }
}
