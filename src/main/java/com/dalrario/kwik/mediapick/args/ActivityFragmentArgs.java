/*
 * Carries a host activity and a fragment; the bottom-bar presenters read its activity through
 * getContext2().
 */
package com.dalrario.kwik.mediapick.args;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment;

public class ActivityFragmentArgs {
    public HostActivity activity;
    public BaseFragment fragment;
}
