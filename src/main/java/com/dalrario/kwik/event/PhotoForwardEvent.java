package com.dalrario.kwik.event;

/**
 * Posted when the photo with this id was shared.
 */
public class PhotoForwardEvent {
    public final String photoId;

    public PhotoForwardEvent(String photoId) {
        this.photoId = photoId;
    }
}
