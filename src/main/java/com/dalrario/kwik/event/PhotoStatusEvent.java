package com.dalrario.kwik.event;

/**
 * Posted when a photo's favourite status changed; a null status means the photo is a favourite.
 */
public class PhotoStatusEvent {
    public final String photoId;
    public final String status;

    public PhotoStatusEvent(String photoId, String status) {
        this.photoId = photoId;
        this.status = status;
    }
}
