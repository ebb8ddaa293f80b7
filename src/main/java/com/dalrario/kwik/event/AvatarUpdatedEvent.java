package com.dalrario.kwik.event;

import java.io.File;

/**
 * Posted when the user's new avatar has been uploaded; carries the uploaded picture.
 */
public class AvatarUpdatedEvent {
    public final File file;

    private AvatarUpdatedEvent(File file) {
        this.file = file;
    }

    public static AvatarUpdatedEvent create(File file) {
        return new AvatarUpdatedEvent(file);
    }
}
