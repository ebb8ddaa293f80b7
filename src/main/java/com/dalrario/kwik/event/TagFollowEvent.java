package com.dalrario.kwik.event;

/**
 * Posted when the user follows or unfollows a tag.
 */
public class TagFollowEvent {
    public final String tagId;
    public final String name;
    public final String picUrl;
    public final String desc;
    public final boolean followed;

    public TagFollowEvent(String tagId, String name, String picUrl, String desc, boolean followed) {
        this.tagId = tagId;
        this.name = name;
        this.picUrl = picUrl;
        this.desc = desc;
        this.followed = followed;
    }
}
