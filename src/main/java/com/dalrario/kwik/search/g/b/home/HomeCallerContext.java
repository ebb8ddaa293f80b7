/*
 * Carries the fragment and host activity that home presenters receive as caller context.
 */
package com.dalrario.kwik.search.g.b.home;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment;

public class HomeCallerContext {
    public BaseFragment fragment;
    public HostActivity adapterHolder;
}
