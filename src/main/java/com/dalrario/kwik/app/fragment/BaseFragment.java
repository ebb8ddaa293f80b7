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

    private boolean visible;
    private boolean shownBefore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered non-recursively, so only direct fragments of the parent manager reach the
        // dispatcher.
        fragmentHelper = new FragmentCallbackDispatcher(this);
        getParentFragmentManager().registerFragmentLifecycleCallbacks(fragmentHelper, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the dispatcher that onCreate registered.
        getParentFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentHelper);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility(!isHidden() && getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility(isResumed() && !isHidden() && isVisibleToUser);
    }

    private void updateVisibility(boolean nowVisible) {
        if (nowVisible == visible) {
            return;
        }
        visible = nowVisible;
        // initial is true only the first time the fragment is shown.
        boolean initial = nowVisible && !shownBefore;
        if (nowVisible) {
            shownBefore = true;
        }
        onVisibilityChanged(nowVisible, initial);
    }

    /**
     * Called when the fragment becomes visible to the user (resumed, not hidden, its page
     * selected) or stops being so.
     */
    public void onVisibilityChanged(boolean visible, boolean initial) {
        /* override it. */
    }

    public void addHelperCallback(FragmentManager.FragmentLifecycleCallbacks callback) {
        // Valid only after onCreate has run. Before that, fragmentHelper is null and this throws.
        fragmentHelper.addCallback(callback);
    }

    /**
     * Handle requesting permissions result event for the sub fragments.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                  final String[] permissions,
                  final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FragmentManager manager = getChildFragmentManager();
        if (manager != null) {
            final List<Fragment> fragments = manager.getFragments();
            if (fragments != null && !fragments.isEmpty()) {
                // Iterates a copy, so a child that changes the fragment list during its callback
                // does not break the loop.
                for (Fragment fragment : new ArrayList<Fragment>(fragments)) {
                    // Forwarded only to children that are added and not being removed.
                    if (fragment != null && fragment.isAdded() && !fragment.isRemoving())
                        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    /**
     * Handle activity result event for sub fragments.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager manager = getChildFragmentManager();
        if (manager != null) {
            final List<Fragment> fragments = manager.getFragments();
            if (fragments != null && !fragments.isEmpty()) {
                // Same copy and filter as the permission result forwarding above.
                for (Fragment fragment : new ArrayList<>(fragments)) {
                    if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    public void shouldLogPage() {
        /* Nothing to do now. */
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility(isResumed() && !hidden && getUserVisibleHint());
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

    /**
     * The type of the tab this page stands for, for the page logs; 0 outside a tab.
     */
    public int getTabType() {
        return 0;
    }

    @Override
    public void onTabSelected() {
        /* override it. */
    }

    /**
     * Called by a TabFragment when its pager leaves this page, before onPageLeave.
     */
    public void onPageUnselect() {
        /* override it. */
    }

    public void onPageLeave() {
        onHide();
    }

    public void onPageEnter(int type) {
        onChange(type);
    }

    public String getPageName2() {
        return "";
    }

    public interface HiddenChangeListener {
        void onHiddenChanged(boolean hidden);
    }
}
