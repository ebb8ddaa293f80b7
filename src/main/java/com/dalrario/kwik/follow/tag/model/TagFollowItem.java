package com.dalrario.kwik.follow.tag.model;

import com.dalrario.kwik.model.Tag;

import java.util.Objects;

/**
 * A row of the followed-tags list: the tag and whether the user follows it. Rows come from the
 * user's favourite tags, so a new row starts as followed.
 */
public class TagFollowItem {
    public final Tag tag;
    public boolean followed = true;

    public TagFollowItem(Tag tag) {
        this.tag = tag;
    }

    /**
     * Two rows are equal when they hold the same tag, whatever their follow state.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TagFollowItem)) {
            return false;
        }
        return Objects.equals(tag, ((TagFollowItem) obj).tag);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(tag);
    }
}
