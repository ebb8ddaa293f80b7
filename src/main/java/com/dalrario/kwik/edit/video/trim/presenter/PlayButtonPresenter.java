/*
 * Binds the play button to the session's media editor. A click pauses the editor when it is
 * playing and resumes it otherwise. A playback listener keeps the button selected during play and
 * unselected during pause. The button starts out selected at model binding, and the listener is
 * removed on unbind.
 */
package com.dalrario.kwik.edit.video.trim.presenter;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.clip.trim.ClipBasePresenter;
import com.dalrario.kwik.edit.clip.export.ClipExportState;
import com.dalrario.kwik.edit.clip.session.EditSession;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.kwai.video.editorsdk2.PreviewPlayer;

public class PlayButtonPresenter extends ClipBasePresenter {
    ImageView playButton;
    /**
     * Only flips the selected state, which the checkable drawable set at binding uses to pick its
     * image.
     */
    MediaEditor.EditSessionListener playbackListener = new MediaEditor.EditSessionListener() {

        @Override // com.dalrario.kwik.media.edit.MediaEditor.EditSessionListener
        public void onPlay(PreviewPlayer playerController) {
            PlayButtonPresenter.this.playButton.setSelected(true);
        }

        @Override // com.dalrario.kwik.media.edit.MediaEditor.EditSessionListener
        public void onPause(PreviewPlayer playerController) {
            PlayButtonPresenter.this.playButton.setSelected(false);
        }
    };

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.playButton = (ImageView) findView(R.id.play_btn);
    }

    @Override
    protected void onModelBound(ClipExportState state, EditSession session) {
        super.onModelBound(state, session);
        MediaEditor editor = getContext2().mediaEdit;
        // A destroyed presenter adds no listener and sets no checkable drawable. The button then
        // stays selected whatever the playback does.
        if (!isDestroyed()) {
            this.playButton.setImageDrawable(DesignDrawables.checkableResources(R.drawable.ic_download_play, R.drawable.ic_download_pause));
            editor.addListener(this.playbackListener);
        }
        // Set before any playback callback arrives, so the button starts in the playing state.
        this.playButton.setSelected(true);
        // The click handler keeps the editor read at this binding.
        this.playButton.setOnClickListener(v -> onPlayClick(editor, v));
    }

    /**
     * The choice comes from isPlaying at click time, not from the button's selected state.
     */
    private static void onPlayClick(MediaEditor mediaEdit, View v) {
        if (mediaEdit.isPlaying()) {
            mediaEdit.pause();
        } else {
            mediaEdit.resume();
        }
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // Reads the editor from the session again rather than using the one captured at binding.
        getContext2().mediaEdit.removeListener(this.playbackListener);
    }
}
