/*
 * Matches a fragment for EventAwarePresenter when its class is assignable from
 * PhotoDetailFragment, that is, when it is PhotoDetailFragment itself or one of its supertypes.
 */
package com.dalrario.kwik.detail.pager.scroll;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.detail.PhotoDetailFragment;

public class DetailFragmentMatcher extends EventAwarePresenter {
    @Override
    protected boolean matchesFragment(Fragment fragment) {
        return fragment.getClass().isAssignableFrom(PhotoDetailFragment.class);
    }
}
