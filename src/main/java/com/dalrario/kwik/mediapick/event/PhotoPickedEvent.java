/*
 * An immutable event carrying an activity and an enabled flag, both set only by the constructor.
 */
package com.dalrario.kwik.mediapick.event;

import android.app.Activity;

public class PhotoPickedEvent {
    public final Activity activity;
    public final boolean enabled;

    public PhotoPickedEvent(Activity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }
}
