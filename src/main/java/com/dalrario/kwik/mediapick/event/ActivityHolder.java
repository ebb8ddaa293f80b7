/*
 * An event holding an activity, which PickState posts on EventBus after certain image crops.
 */
package com.dalrario.kwik.mediapick.event;

import android.app.Activity;

public class ActivityHolder {
    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
