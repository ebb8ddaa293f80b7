/*
 * Carries the host activity that the crop presenters read through getContext2().
 */
package com.dalrario.kwik.mediapick.args;

import com.dalrario.kwik.app.activity.HostActivity;

public class ActivityArgs {
    public HostActivity activity;
}
