/*
 * An immutable pairing of an activity with its MediaCoverInfo options; both fields are final and
 * assigned once in the constructor.
 */
package com.dalrario.kwik.mediapick.event;

import android.app.Activity;

import com.dalrario.kwik.mediapick.model.MediaCoverInfo;

public class MediaPickContext {
    public final Activity activity;
    public final MediaCoverInfo options;

    public MediaPickContext(Activity activity, MediaCoverInfo options) {
        this.activity = activity;
        this.options = options;
    }
}
