package com.dalrario.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Lifecycle callbacks registered for one fragment, which subclasses may read.
 */
public class FragmentLifecycleAdapter extends FragmentManager.FragmentLifecycleCallbacks {
    protected final Fragment fragment;

    public FragmentLifecycleAdapter(Fragment fragment) {
        this.fragment = fragment;
    }
}
