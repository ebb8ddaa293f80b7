/*
 * Toggles editor playback from the play button and mirrors the play state in the button's selected
 * state. Playback is read from the shared MediaEditor and changed on it, and a session listener
 * follows play and pause started from anywhere.
 */
package com.dalrario.kwik.sticker.time.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.time.state.TimeEditState;
import com.kwai.video.editorsdk2.PreviewPlayer;

public class PlayPresenter extends TimeAxisPresenter {

    private ImageView playView;

    /**
     * Selected means playing, which checkableResources shows as the pause icon. The listener is a
     * field so that the same instance can be removed in onDestroy.
     */
    private MediaEditor.EditSessionListener playbackListener = new MediaEditor.EditSessionListener() {
        @Override
        public void onPlay(PreviewPlayer player) {
            super.onPlay(player);
            playView.setSelected(true);
        }

        @Override
        public void onPause(PreviewPlayer player) {
            super.onPause(player);
            playView.setSelected(false);
        }
    };

    @Override
    protected void onViewBound() {
        super.onViewBound();
        playView = (ImageView) findView(R.id.play_view);
    }

    @Override
    protected void onModelBound(TimeEditState model, PresenterContext context) {
        super.onModelBound(model, context);
        Drawable playDrawable = DesignDrawables.checkableResources(R.drawable.ic_download_play,
                R.drawable.ic_download_pause);
        playView.setImageDrawable(playDrawable);
        // The initial state is read from the editor, because playback may already be running when
        // the sheet opens.
        playView.setSelected(getVideoEditor().isPlaying());
        playView.setOnClickListener(this::onPlayClicked);
        getVideoEditor().addListener(playbackListener);
    }

    private void onPlayClicked(View view) {
        handlePlayClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in onModelBound, so the destroyed view is not updated by later
        // playback events.
        getVideoEditor().removeListener(playbackListener);
    }

    void handlePlayClick() {
        togglePlayback();
    }

    /**
     * Pause when playing, otherwise resume. The button's icon changes through the listener
     * callbacks and not here.
     */
    private void togglePlayback() {
        if (getVideoEditor().isPlaying()) {
            getVideoEditor().pause();
        } else {
            getVideoEditor().resume();
        }
    }
}
