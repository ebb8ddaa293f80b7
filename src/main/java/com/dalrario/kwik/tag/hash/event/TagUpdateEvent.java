/*
 * Wraps a TagInfo so presenters subscribed on the event bus can refresh from it.
 */
package com.dalrario.kwik.tag.hash.event;

import com.dalrario.kwik.tag.model.TagInfo;

public class TagUpdateEvent {
    public TagInfo tag;

    public TagUpdateEvent(TagInfo tag) {
        this.tag = tag;
    }
}
