package com.dalrario.kwik.status.friend.items;

import android.text.TextUtils;

/**
 * A status file found on local storage. Entries are equal when their paths are equal.
 */
public class FriendFileEntry implements Comparable {
    public String path;
    public long modified;
    public long duration;

    /**
     * Throws ClassCastException for anything that is not a FriendFileEntry.
     */
    @Override
    public int compareTo(Object obj) {
        return compareByRecency((FriendFileEntry) obj);
    }

    /**
     * Orders newest first, then shorter duration, then path; ties on all three only occur for
     * equal paths.
     */
    public int compareByRecency(FriendFileEntry rhs) {
        int i = Long.compare(rhs.modified, this.modified);  // newest first
        if (i == 0) i = Long.compare(this.duration, rhs.duration);  // duration asc second tiebreak
        // Throws if either path is null.
        if (i == 0) i = this.path.compareTo(rhs.path);  // path asc last tiebreak
        return i;
    }

    /**
     * Only the path is compared, so ordering can tell apart entries that are equal here.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FriendFileEntry)) return false;
        FriendFileEntry other = (FriendFileEntry) obj;
        return TextUtils.equals(this.path, other.path);
    }

    @Override
    public int hashCode() {
        return this.path.hashCode();
    }
}
