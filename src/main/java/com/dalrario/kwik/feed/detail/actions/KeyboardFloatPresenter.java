/*
 * Dismisses the detail page's floating keyboard fragments when the player's fullscreen controller
 * reports a true value to its screen listener. A new listener is created and added on each feed
 * bind and removed on unbind through the stored instance.
 */
package com.dalrario.kwik.feed.detail.actions;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.fragment.FloatWithKeyboardFragment;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.module.impl.feed.OrientationListener;

public class KeyboardFloatPresenter extends FeedPlayerPresenter {

    private OrientationListener keyboardListener;

    @Override
    protected void onBindFeed(FeedWrapper feedWrapper, PlayerContext playerContext) {
        super.onBindFeed(feedWrapper, playerContext);
        // The lambda is kept in a field because removeScreenListener needs this exact instance. A
        // freshly created lambda would not match.
        keyboardListener = (visible -> onKeyboardVisibilityChanged(visible));
        getContext2().fullscreenController.addScreenListener(keyboardListener);
    }

    private void onKeyboardVisibilityChanged(boolean visible) {
        // Only a true value acts, and only while a detail fragment exists. Every child fragment
        // that is a FloatWithKeyboardFragment is dismissed.
        if (visible && getDetailFragment() != null) {
            for (Fragment fragment : getDetailFragment().getChildFragmentManager().getFragments()) {
                if (fragment instanceof FloatWithKeyboardFragment) {
                    ((FloatWithKeyboardFragment) fragment).dismiss();
                }
            }

        }
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        getContext2().fullscreenController.removeScreenListener(keyboardListener);
    }
}
