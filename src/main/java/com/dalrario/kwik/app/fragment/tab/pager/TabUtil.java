/*
 * Tells whether a fragment is the current page of its parent TabFragment; a fragment not hosted by
 * a TabFragment counts as active.
 */
package com.dalrario.kwik.app.fragment.tab.pager;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.app.fragment.tab.TabFragment;

public final class TabUtil {

    public static boolean isActiveTab(BaseFragment baseFragment) {
        if (!hasTabParent(baseFragment)) {
            return true;
        }
        // The cast relies on hasTabParent having confirmed the parent's type.
        TabFragment parentFragment = (TabFragment) baseFragment.getParentFragment();
        return parentFragment.getCurrentFragment() == baseFragment;
    }

    public static boolean hasTabParent(BaseFragment baseFragment) {
        return baseFragment.getParentFragment() instanceof TabFragment;
    }
}
