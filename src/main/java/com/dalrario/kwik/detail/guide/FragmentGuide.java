/*
 * Watches the fragment lifecycle in the page's activity to drive the guides. A resumed fragment
 * flushes pending tab-controller work when this page is active and first. A destroyed non-dialog
 * fragment on a single-detail page posts a PlayState on the event bus 300 ms later.
 */
package com.dalrario.kwik.detail.guide;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.presenter2.DetailPresenter;
import com.dalrario.kwik.detail.player.control.FragmentChecker;
import com.dalrario.kwik.detail.player.control.PlayState;
import com.dalrario.util.ThreadUtils3;

public class FragmentGuide extends DetailPresenter {

    /**
     * Kept as a field so the same Runnable instance is posted each time.
     */
    Runnable hideTask = () -> postHideEvent();
    private boolean attached;
    private FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {

        @Override
        public void onFragmentResumed(FragmentManager fragmentManager, Fragment fragment) {
            super.onFragmentResumed(fragmentManager, fragment);
            if (getContext2().isActiveAndFirst()) {
                getContext2().tabController.flushPending();
            }
        }

        @Override
        public void onFragmentDestroyed(FragmentManager fragmentManager, Fragment fragment) {
            super.onFragmentDestroyed(fragmentManager, fragment);
            if (fragment instanceof DialogFragment) {
                // ignore
            } else if (FragmentChecker.isSingleDetailFragment(getContext2())) {
                ThreadUtils3.postDelayed(hideTask, 300L);
            }
        }
    };

    private void postHideEvent() {
        if (getContext2() != null) {
            getContext2().eventBus.post(new PlayState());
        }
    }

    @Override
    protected void onModelBound(DetailFeed detailFeed, DetailPageComponents context) {
        super.onModelBound(detailFeed, context);
        // The callbacks are registered once per instance, even if the model is bound again.
        if (attached) {
            return;
        }
        attached = true;
        // false limits the callbacks to fragments of the activity's own manager, not their child
        // fragments.
        getContext2().activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentCallbacks, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContext2().activity.getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentCallbacks);
    }
}
