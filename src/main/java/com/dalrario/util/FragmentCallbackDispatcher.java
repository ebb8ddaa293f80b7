/*
 * Relays lifecycle events for one fragment instance to a list of added callbacks. Each override
 * first drops events for any other fragment, compared by reference, and then calls every added
 * callback in the order they were added. Resume and pause are paired through the started flag: a
 * resume is forwarded only when no forwarded resume is pending, and a pause only after one.
 * Listeners therefore never see two resumes or two pauses in a row, and skipHidden can hold back
 * resumes of a hidden fragment.
 */
package com.dalrario.util;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards the lifecycle callbacks of a single fragment to the added callbacks.
 */
public class FragmentCallbackDispatcher extends FragmentManager.FragmentLifecycleCallbacks {
    /**
     * The only fragment whose events pass the identity check; events the FragmentManager reports
     * for other fragments are ignored.
     */
    private final Fragment fragment;
    /**
     * Callbacks receive events in insertion order. A callback added twice receives every event
     * twice.
     */
    private final List<FragmentManager.FragmentLifecycleCallbacks> callbacks;
    /**
     * True between a forwarded resume and the next forwarded pause. It starts false, so the first
     * resume passes and a pause before any resume is dropped.
     */
    private boolean started;
    private final boolean skipHidden;

    /**
     * Defaults skipHidden to false, so resumes are forwarded whether or not the fragment is
     * hidden.
     */
    public FragmentCallbackDispatcher(Fragment frag) {
        this(frag, false);
    }

    public FragmentCallbackDispatcher(Fragment frag, boolean skipHidden) {
        this.fragment = frag;
        this.skipHidden = skipHidden;
        this.callbacks = new ArrayList<>();
    }

    /**
     * Appends to the list that every forwarded event iterates. Calling this from inside a
     * forwarded callback would make the ArrayList iterator throw ConcurrentModificationException.
     */
    public void addCallback(FragmentManager.FragmentLifecycleCallbacks callback) {
        this.callbacks.add(callback);
    }

    @Override
    public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
        if (f != fragment) return;
        for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
            callback.onFragmentPreAttached(fm, f, context);
        }
    }

    @Override
    public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
        if (f != fragment) return;
        for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
            callback.onFragmentAttached(fm, f, context);
        }
    }

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        if (f != fragment) return;
        for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
            callback.onFragmentCreated(fm, f, savedInstanceState);
        }
    }

    @Override
    public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        if (f != fragment) return;
        for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
            callback.onFragmentActivityCreated(fm, f, savedInstanceState);
        }
    }

    @Override
    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        if (f != fragment) return;
        for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
            callback.onFragmentViewCreated(fm, f, v, savedInstanceState);
        }
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment f) {
        if (f != fragment) return;
        for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
            callback.onFragmentStarted(fm, f);
        }
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        if (f != fragment) return;
        // With skipHidden set, b is not forwarded while f.isHidden() returns true and started stays
        // false. The matching c is then dropped too, and a later b can still pass.
        if (skipHidden && f.isHidden()) return;
        // A second resume with no forwarded pause in between is swallowed here.
        if (started) return;
        // The flag is set before the loop, so a callback that triggers another resume during the
        // loop already finds started true.
        started = true;
        for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
            callback.onFragmentResumed(fm, f);
        }
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {
        if (f != fragment) return;
        // Drops a pause that has no matching forwarded resume, such as the pause that follows a
        // resume held back by skipHidden.
        if (!started) return;
        started = false;
        for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
            callback.onFragmentPaused(fm, f);
        }
    }

    @Override
    public void onFragmentStopped(FragmentManager fm, Fragment f) {
        // The stop, save-state, view-destroyed, destroyed and detached events are forwarded with
        // no pairing check.
        if (f != fragment) return;
        for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
            callback.onFragmentStopped(fm, f);
        }
    }

    @Override
    public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
        if (f != fragment) return;
        for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
            callback.onFragmentSaveInstanceState(fm, f, outState);
        }
    }

    @Override
    public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        if (f != fragment) return;
        for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
            callback.onFragmentViewDestroyed(fm, f);
        }
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        if (f != fragment) return;
        for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
            callback.onFragmentDestroyed(fm, f);
        }
    }

    @Override
    public void onFragmentDetached(FragmentManager fm, Fragment f) {
        if (f != fragment) return;
        for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
            callback.onFragmentDetached(fm, f);
        }
    }
}
