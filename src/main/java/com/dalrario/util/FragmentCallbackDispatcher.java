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
     * Compared by identity, because the manager reports every fragment and only this one is
     * forwarded.
     */
    private final Fragment fragment;
    /**
     * Callbacks run in the order added, and one added twice runs twice. Adding while a dispatch
     * loop runs can throw ConcurrentModificationException.
     */
    private final List<FragmentManager.FragmentLifecycleCallbacks> callbacks;
    /**
     * Pairs b(fm, f) with c(fm, f). b is forwarded only while started is false and then sets it. c
     * is forwarded only while started is true and then clears it, so repeats of either are
     * dropped.
     */
    private boolean started;
    private final boolean skipHidden;

    /**
     * Same as passing skipHidden = false.
     */
    public FragmentCallbackDispatcher(Fragment frag) {
        this(frag, false);
    }

    public FragmentCallbackDispatcher(Fragment frag, boolean skipHidden) {
        this.fragment = frag;
        this.skipHidden = skipHidden;
        this.callbacks = new ArrayList<>();
    }

    public void addCallback(FragmentManager.FragmentLifecycleCallbacks callback) {
        this.callbacks.add(callback);
    }

    @Override
    public void a(FragmentManager fm, Fragment f, Context context) {
        if (f != fragment) return;
        for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
            callback.a(fm, f, context);
        }
    }

    @Override
    public void b(FragmentManager fm, Fragment f, Context context) {
        if (f != fragment) return;
        for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
            callback.b(fm, f, context);
        }
    }

    @Override
    public void b(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        if (f != fragment) return;
        for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
            callback.b(fm, f, savedInstanceState);
        }
    }

    @Override
    public void c(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        if (f != fragment) return;
        for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
            callback.c(fm, f, savedInstanceState);
        }
    }

    @Override
    public void a(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        if (f != fragment) return;
        for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
            callback.a(fm, f, v, savedInstanceState);
        }
    }

    @Override
    public void a(FragmentManager fm, Fragment f) {
        if (f != fragment) return;
        for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
            callback.a(fm, f);
        }
    }

    @Override
    public void b(FragmentManager fm, Fragment f) {
        if (f != fragment) return;
        // With skipHidden set, b is not forwarded while f.B() returns true and started stays
        // false. The matching c is then dropped too, and a later b can still pass.
        if (skipHidden && f.B()) return;
        if (started) return;
        started = true;
        for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
            callback.b(fm, f);
        }
    }

    @Override
    public void c(FragmentManager fm, Fragment f) {
        if (f != fragment) return;
        if (!started) return;
        started = false;
        for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
            callback.c(fm, f);
        }
    }

    @Override
    public void d(FragmentManager fm, Fragment f) {
        if (f != fragment) return;
        for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
            callback.d(fm, f);
        }
    }

    @Override
    public void d(FragmentManager fm, Fragment f, Bundle outState) {
        if (f != fragment) return;
        for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
            callback.d(fm, f, outState);
        }
    }

    @Override
    public void e(FragmentManager fm, Fragment f) {
        if (f != fragment) return;
        for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
            callback.e(fm, f);
        }
    }

    @Override
    public void f(FragmentManager fm, Fragment f) {
        if (f != fragment) return;
        for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
            callback.f(fm, f);
        }
    }

    @Override
    public void g(FragmentManager fm, Fragment f) {
        if (f != fragment) return;
        for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
            callback.g(fm, f);
        }
    }
}
