/*
 * An immutable event pairing an activity with an enabled flag, both fixed at construction.
 */
package com.dalrario.kwik.mediapick.event;

import android.app.Activity;

public class GalleryPickedEvent {
    public final Activity activity;
    public final boolean enabled;

    public GalleryPickedEvent(Activity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }
}
