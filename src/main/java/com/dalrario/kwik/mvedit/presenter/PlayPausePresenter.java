/*
 * Keeps the play/pause icon in step with the shared media editor. The icon fades in whenever the
 * session pauses and goes through hideWithAnimation with true whenever it plays.
 */
package com.dalrario.kwik.mvedit.presenter;

import android.widget.ImageView;

import com.dalrario.kwik.player.view.widget.ViewAnimations;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.lyricsedit.context.MVEditContext;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.kwai.video.editorsdk2.PreviewPlayer;

public final class PlayPausePresenter extends MVEditBasePresenter {
  protected ImageView playPauseView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    playPauseView = (ImageView) findView(R.id.play_pause_view);
  }

  @Override
  protected void onModelBound(MVDraft draft, MVEditContext context) {
    super.onModelBound(draft, context);
    playPauseView.setImageResource(R.drawable.ic_detail_resume);

    // Initialize play/pause icon.
    updatePlayIcon(false);
    // Called for each play and pause of the editor session while this listener is attached.
    getContext2().mediaEditor.addListener(new MediaEditor.EditSessionListener() {
      @Override
      public void onPause(PreviewPlayer previewPlayer) {
        super.onPause(previewPlayer);
        showPlayIcon();
      }

      @Override
      public void onPlay(PreviewPlayer previewPlayer) {
        super.onPlay(previewPlayer);
        updatePlayIcon(true);
      }
    });
  }

  void showPlayIcon() {
    ViewAnimations.fadeIn(playPauseView);
  }

  void updatePlayIcon(boolean isPlaying) {
    ViewAnimations.hideWithAnimation(playPauseView, isPlaying);
  }
}
