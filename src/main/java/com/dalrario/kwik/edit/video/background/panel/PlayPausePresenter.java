/*
 * Drives preview playback from a toggle button. Binding pauses the player, and a player listener
 * keeps the button's selected state matching play or pause. The selected field records only the
 * user's last toggle. A fragment lifecycle callback replays that choice whenever the background
 * fragment resumes, so pauses from elsewhere do not override the user's choice. The callback is
 * unregistered when that fragment is dismissed.
 */
package com.dalrario.kwik.edit.video.background.panel;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.background.panel.holder.BackgroundPresenterHolder;
import com.dalrario.kwik.edit.video.background.panel.model.BackgroundConfig;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.kwai.video.editorsdk2.PreviewPlayer;

public class PlayPausePresenter extends ContentPresenter {
    private ImageView playPauseView;
    /**
     * Set only by togglePlayback. Player pause events clear the view's selected state but not this
     * field.
     */
    private boolean selected;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        playPauseView = findView(R.id.play_pause_view);
    }

    @Override
    protected void onModelBound(BackgroundConfig background, BackgroundPresenterHolder context) {
        super.onModelBound(background, context);
        playPauseView.setVisibility(View.VISIBLE);
        playPauseView.setImageDrawable(DesignDrawables.checkableResources(R.drawable.ic_download_play, R.drawable.ic_download_pause));
        playPauseView.setOnClickListener(this::togglePlayback);
        playPauseView.setSelected(false);

        // Playback starts paused, matching the unselected button set just above.
        getContext2().mediaEdit.pause();

        getContext2().mediaEdit.addListener(new MediaEditor.EditSessionListener() {
            @Override
            public void onPause(PreviewPlayer player) {
                super.onPause(player);
                playPauseView.setSelected(false);
            }

            @Override
            public void onPlay(PreviewPlayer player) {
                super.onPlay(player);
                playPauseView.setSelected(true);
            }
        });

        FragmentManager.FragmentLifecycleCallbacks callbacks = new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                // Resume events for other fragments in the same manager are ignored.
                if (f != getContext2().background) {
                    return;
                }
                if (selected) {
                    getContext2().mediaEdit.resume();
                } else {
                    getContext2().mediaEdit.pause();
                }
            }
        };

        FragmentManager fragmentManager = getContext2().background.getFragmentManager();
        // Passing false limits the callback to fragments held directly by this manager, not their
        // child fragments.
        fragmentManager.registerFragmentLifecycleCallbacks(callbacks, false);

        // Unregister lifecycle callback when fragment dismissed
        getContext2().background.addDismissListener(fragment -> registerLifecycleCallback(fragmentManager, callbacks, fragment));
    }

    private void togglePlayback(View view) {
        // The new selection decides the action: selected resumes playback, unselected pauses it.
        playPauseView.setSelected(!playPauseView.isSelected());
        if (playPauseView.isSelected()) {
            getContext2().mediaEdit.resume();
            selected = true;
        } else {
            getContext2().mediaEdit.pause();
            selected = false;
        }
    }

    /**
     * Only unregisters callbacks from fragmentManager. The fragment argument is not used.
     */
    private static void registerLifecycleCallback(FragmentManager fragmentManager,
            FragmentManager.FragmentLifecycleCallbacks callbacks, BaseFragment2 fragment) {
        fragmentManager.unregisterFragmentLifecycleCallbacks(callbacks);
    }
}
