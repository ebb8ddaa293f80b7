/*
 * Answers the event-aware base presenter's question of whether a fragment belongs to this page.
 * The answer comes from comparing it with the fragment held in the page components.
 */
package com.dalrario.kwik.detail.status.view;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.detail.pager.scroll.EventAwarePresenter;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;

public class StatusDetailFragmentMatcher extends EventAwarePresenter {

    @Override
    protected boolean matchesFragment(Fragment fragment) {
        DetailPageComponents components = getContext2();
        // Reference identity: a different instance of the same fragment class does not match.
        return components.getFragment() == fragment;
    }
}
