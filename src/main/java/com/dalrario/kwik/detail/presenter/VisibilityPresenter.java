/*
 * Turns key handling off only while the parent fragment is a PhotoDetailFragment with its profile
 * tab selected.
 */
package com.dalrario.kwik.detail.presenter;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.PhotoDetailFragment;
import com.dalrario.kwik.detail.ui.titlebar.KeyHandlingPresenter;

public class VisibilityPresenter extends KeyHandlingPresenter<DetailFeed, DetailHolder> {
    @Override
    protected boolean isHandlingEnabled() {
        // getParentFragment returns null for a fragment that is not nested, and instanceof is
        // false for null, so handling stays enabled.
        Fragment fragment = getContext2().fragment.getParentFragment();
        if (fragment instanceof PhotoDetailFragment) {
            return !((PhotoDetailFragment) fragment).isProfileTabSelected();
        }
        return true;
    }
}
