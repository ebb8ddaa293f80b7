/*
 * Holds an activity together with MediaCoverInfo options in two final fields, which cannot change
 * after construction.
 */
package com.dalrario.kwik.mediapick.event;

import android.app.Activity;

import com.dalrario.kwik.mediapick.model.MediaCoverInfo;

public class MediaPickHost {
    public final Activity activity;
    public final MediaCoverInfo options;

    public MediaPickHost(Activity activity, MediaCoverInfo options) {
        this.activity = activity;
        this.options = options;
    }
}
