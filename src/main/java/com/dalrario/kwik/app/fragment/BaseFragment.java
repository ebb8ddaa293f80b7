package com.dalrario.kwik.app.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.app.AppCallbacks;
import com.dalrario.kwik.app.fragment.tab.TabFragmentListener;
import com.dalrario.util.FragmentCallbackDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base fragment with common behaviour.
 */
public abstract class BaseFragment extends BaseLogFragment implements AppCallbacks, TabFragmentListener {

    /**
     * Copy-on-write, so a listener may add or remove listeners during onHiddenChanged without
     * breaking the loop.
     */
    private final List<HiddenChangeListener> hiddenListeners = new CopyOnWriteArrayList<>();

    private FragmentCallbackDispatcher fragmentHelper;

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        // Registered non-recursively, so only direct fragments of the manager returned by s()
        // reach the dispatcher.
        fragmentHelper = new FragmentCallbackDispatcher(this);
        s().registerFragmentLifecycleCallbacks(fragmentHelper, false);
    }

    @Override
    public void H() {
        super.H();
        // Unregisters the dispatcher that b(Bundle) registered.
        s().unregisterFragmentLifecycleCallbacks(fragmentHelper);
    }

    public void addHelperCallback(FragmentManager.FragmentLifecycleCallbacks callback) {
        // Valid only after b(Bundle) has run. Before that, fragmentHelper is null and this throws.
        fragmentHelper.addCallback(callback);
    }

    /**
     * Handle requesting permissions result event for the sub fragments.
     */
    @Override
    public void a(final int requestCode,
                  final String[] permissions,
                  final int[] grantResults) {
        super.a(requestCode, permissions, grantResults);
        FragmentManager manager = t();
        if (manager != null) {
            final List<Fragment> fragments = manager.getFragments();
            if (fragments != null && !fragments.isEmpty()) {
                // Iterates a copy, so a child that changes the fragment list during its callback
                // does not break the loop.
                for (Fragment fragment : new ArrayList<Fragment>(fragments)) {
                    // Forwarded only to children for which w() is true and y() is false.
                    if (fragment != null && fragment.w() && !fragment.y())
                        fragment.a(requestCode, permissions, grantResults);
                }
            }
        }
    }

    /**
     * Handle activity result event for sub fragments.
     */
    @Override
    public void a(final int requestCode, final int resultCode, final Intent data) {
        super.a(requestCode, resultCode, data);
        FragmentManager manager = t();
        if (manager != null) {
            final List<Fragment> fragments = manager.getFragments();
            if (fragments != null && !fragments.isEmpty()) {
                // Same copy and filter as the permission result forwarding above.
                for (Fragment fragment : new ArrayList<>(fragments)) {
                    if (fragment != null && fragment.w() && !fragment.y()) {
                        fragment.a(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    public void shouldLogPage() {
        /* Nothing to do now. */
    }

    @Override
    public void d(boolean hidden) {
        super.d(hidden);
        List<HiddenChangeListener> listeners = hiddenListeners;
        if (listeners != null) {
            for (HiddenChangeListener hiddenChangeListener : listeners) {
                hiddenChangeListener.onHiddenChanged(hidden);
            }
        }
    }


    public void addHiddenListener(HiddenChangeListener hiddenChangeListener) {
        hiddenListeners.add(hiddenChangeListener);
    }

    public void removeHiddenListener(HiddenChangeListener hiddenChangeListener) {
        hiddenListeners.remove(hiddenChangeListener);
    }


    @Override
    public int getTabIndex() {
        return 0;
    }

    @Override
    public void onTabSelected() {
        /* override it. */
    }

    public String getPageName2() {
        return "";
    }

    public interface HiddenChangeListener {
        void onHiddenChanged(boolean hidden);
    }
}
