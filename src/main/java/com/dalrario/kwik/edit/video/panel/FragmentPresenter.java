/*
 * Ties the media editor's playback to the edit fragment's lifecycle. At bind it turns looping on
 * and starts playback. A fragment callback then pauses on pause, resumes on resume and releases on
 * stop, and a pause that was in effect before the fragment paused is restored on resume.
 */
package com.dalrario.kwik.edit.video.panel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.edit.video.context2.EditContext;

public final class FragmentPresenter extends EditPresenter {
    @Override
    protected void onModelBound(EditState state, EditContext context) {
        super.onModelBound(state, context);
        addFragmentCallback(new FragmentManager.FragmentLifecycleCallbacks() {
            // This starts true so the first resume plays. Each pause overwrites it with isPlaying,
            // except once the editor is released.
            private boolean wasPlaying = true;
            
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                super.onFragmentResumed(fm, f);
                // The editor is resumed first and then paused again if it was not playing when the
                // fragment paused, so a stopped preview stays stopped after the fragment comes
                // back.
                editor.resume();
                if (!wasPlaying) {
                    editor.pause();
                }
            }

            @Override
            public void onFragmentPaused(FragmentManager fm, Fragment f) {
                super.onFragmentPaused(fm, f);
                if (!editor.isReleased()) {
                    wasPlaying = editor.isPlaying();
                    editor.pause();
                }
            }

            @Override
            public void onFragmentStopped(FragmentManager fm, Fragment f) {
                super.onFragmentStopped(fm, f);
                if (!editor.isReleased()) {
                    editor.release();
                }
            }
        });

        editor.setLoop(true);
        editor.resume();
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        if (isBound()) {
            getContext2().mediaEditor.release();
        }
    }
}
