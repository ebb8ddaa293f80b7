/*
 * Reports true only when the activity's fragment manager holds exactly one fragment, that fragment
 * is a PhotoDetailFragment, and the components say this page is the current one.
 */
package com.dalrario.kwik.detail.player.control;

import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.detail.PhotoDetailFragment;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;

public final class FragmentChecker {
    public static boolean isSingleDetailFragment(DetailPageComponents components) {
        FragmentManager fragmentManager = components.activity.getSupportFragmentManager();
        return fragmentManager.getFragments().size() == 1
                && fragmentManager.getFragments().get(0) instanceof PhotoDetailFragment
                && components.isOnCurrentPage();
    }
}
