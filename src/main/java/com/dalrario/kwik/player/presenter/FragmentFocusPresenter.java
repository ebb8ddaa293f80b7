/*
 * Pauses and resumes a feed player according to fragment lifecycle and window focus. On the first
 * model bind it registers fragment callbacks, a focus listener on the decor view and a player
 * listener; onDestroy removes only the first two. Two flags carry the shared state. fragmentPaused
 * blocks every start while a matching fragment is paused. resumePending marks playback that this
 * class paused or held back, and resumePlayback restarts only in that case. Subclasses decide
 * which fragment matches, whether playback is allowed, and which player and activity to use.
 */
package com.dalrario.kwik.player.presenter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.PlayerListener;

public abstract class FragmentFocusPresenter<MODEL, CONTEXT> extends Presenter<MODEL, CONTEXT> {
    /**
     * The callbacks are registered with recursive set to false, so they see only fragments owned
     * directly by the activity's manager.
     */
    private FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState);
            // The focus listener is added only for dialog fragments, and onFragmentViewDestroyed removes it for the same
            // type, so the two calls stay paired.
            if (f instanceof DialogFragment) {
                // Listening on the dialog's own view tree lets focus changes of that view's window
                // reach resumeIfFocused as well.
                v.getViewTreeObserver().addOnWindowFocusChangeListener(FragmentFocusPresenter.this.windowFocusListener);
            }
        }

        @Override
        public void onFragmentResumed(FragmentManager fm, Fragment f) {
            super.onFragmentResumed(fm, f);
            if (FragmentFocusPresenter.this.matchesFragment(f)) {
                FragmentFocusPresenter.this.fragmentPaused = false;
                // With no window focus yet, the resume is left to windowFocusListener, which fires
                // once focus arrives.
                if (f.getView().hasWindowFocus() && FragmentFocusPresenter.this.canPlay()) {
                    FragmentFocusPresenter.this.resumePlayback();
                }
            }
        }

        @Override
        public void onFragmentPaused(FragmentManager fm, Fragment f) {
            super.onFragmentPaused(fm, f);
            if (FragmentFocusPresenter.this.matchesFragment(f)) {
                // Set even when canPlay() is false, so resumeIfFocused and onPrepared stay blocked
                // until onFragmentResumed clears it.
                FragmentFocusPresenter.this.fragmentPaused = true;
                if (FragmentFocusPresenter.this.canPlay()) {
                    FragmentFocusPresenter.this.pausePlayback();
                }
            }
        }

        @Override
        public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
            super.onFragmentViewDestroyed(fm, f);
            if (f instanceof DialogFragment) {
                f.getView().getViewTreeObserver().removeOnWindowFocusChangeListener(FragmentFocusPresenter.this.windowFocusListener);
            }
        }
    };
    /**
     * While true, focus gains and onPrepared never start playback.
     */
    private boolean fragmentPaused;
    /**
     * Set when pausePlayback pauses a player or onPrepared holds one back, and cleared when
     * resumePlayback starts it. This keeps the class from starting a player it never paused.
     */
    private boolean resumePending;
    private ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            FragmentFocusPresenter.this.resumeIfFocused(hasFocus);
        }
    };

    protected abstract HostActivity getActivity();

    protected abstract boolean canPlay();

    protected abstract FeedPlayer getPlayer();

    protected abstract boolean matchesFragment(Fragment fragment);

    /**
     * A focus loss does nothing here. Pausing happens only through onFragmentPaused.
     */
    private void resumeIfFocused(boolean hasFocus) {
        if (hasFocus && !this.fragmentPaused && canPlay()) {
            resumePlayback();
        }
    }

    @Override
    protected void onModelBound(MODEL model, CONTEXT context) {
        super.onModelBound(model, context);
        // Listeners are attached only while isModelBound() is false. The player listener is never
        // removed, not even in onDestroy.
        if (!isModelBound()) {
            getActivity().getSupportFragmentManager().registerFragmentLifecycleCallbacks(this.fragmentLifecycleCallbacks, false);
            getActivity().getWindow().getDecorView().getViewTreeObserver().addOnWindowFocusChangeListener(this.windowFocusListener);
            getPlayer().addPlayerListener(new PlayerListener() {
                @Override
                public void onPrepared() {
                    FeedPlayer feedPlayer = FragmentFocusPresenter.this.getPlayer();
                    if (feedPlayer == null) {
                        return;
                    }
                    // A prepared player is held paused, with resumePending set, so a later focus
                    // gain or fragment resume can start it.
                    if (FragmentFocusPresenter.this.fragmentPaused || !FragmentFocusPresenter.this.canPlay()) {
                        feedPlayer.pause();
                        FragmentFocusPresenter.this.resumePending = true;
                        return;
                    }
                    feedPlayer.start();
                    FragmentFocusPresenter.this.onPlaybackResumed();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        getActivity().getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this.fragmentLifecycleCallbacks);
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnWindowFocusChangeListener(this.windowFocusListener);
        super.onDestroy();
    }

    protected void resumePlayback() {
        if (this.resumePending) {
            this.resumePending = false;
            getPlayer().start();
            onPlaybackResumed();
        }
    }

    protected void pausePlayback() {
        FeedPlayer feedPlayer = getPlayer();
        // Only in states 3 or 1 does it pause and set resumePending. In any other state nothing
        // changes, so resumePlayback will not start the player later.
        if (feedPlayer.getState() == 3 || feedPlayer.getState() == 1) {
            this.resumePending = true;
            feedPlayer.pause();
        }
    }

    /**
     * Empty hook, called after each start this class makes, from onPrepared or from
     * resumePlayback.
     */
    protected void onPlaybackResumed() {
    }
}
