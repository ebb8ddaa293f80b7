package com.dalrario.kwik.event;

/**
 * Posted when the user marked the photo with this id as not interesting.
 */
public class FeedDislikedEvent {
    public final String photoId;

    public FeedDislikedEvent(String photoId) {
        this.photoId = photoId;
    }
}
