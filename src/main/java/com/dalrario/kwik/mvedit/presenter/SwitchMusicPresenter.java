/*
 * Drives the music button. It shows the chosen music's cover or a default icon, opens the volume
 * dialog and applies the music track to the editor project. The track is rebuilt when the project
 * becomes ready and whenever new music is picked. Slider changes write into the draft's shared
 * VolumeInfo and are debounced by 100 ms before being applied on the UI thread. Showing and
 * dismissing the dialog post PanelSwitchEvent with 2 and 1 respectively.
 */
package com.dalrario.kwik.mvedit.presenter;

import android.view.View;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.media.edit.EditorProjectUtils;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.model.VolumeInfo;
import com.dalrario.kwik.musicvolume.MusicVolumeFragment;
import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.export.MvTemplateFiles;
import com.dalrario.kwik.mvedit.lyricsedit.context.MVEditContext;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.dalrario.kwik.mvedit.presenter.event.MusicRefreshEvent;
import com.dalrario.kwik.mvedit.lyricsedit.event.PanelSwitchEvent;
import com.dalrario.kwik.mvedit.presenter.event.ProjectReadyEvent;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.TouchFeedbackUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

public final class SwitchMusicPresenter extends MVEditBasePresenter {

  /**
   * The larger padding is used around a music cover and the smaller one around the default icon.
   */
  private static final int PADDING_LARGE = DensityUtils.dpToPx(10);
  private static final int PADDING_SMALL = DensityUtils.dpToPx(8);

  private KwaiImageView switchMusicView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    switchMusicView = (KwaiImageView) findView(R.id.switch_music_view);
  }

  @Override
  protected void onModelBound(MVDraft draft, MVEditContext editContext) {
    super.onModelBound(draft, editContext);
    editContext.eventBus.register(new Presenter<ProjectReadyEvent>() {
      @Override
      public void onEvent(ProjectReadyEvent event) {
        refreshMusic();
      }
    });
    switchMusicView.setOnClickListener(this::onSwitchClicked);
    TouchFeedbackUtils.setScaleFeedback(switchMusicView);
    // The cover is set once from the model at bind time and then again after each music pick.
    updateMusicCover();
  }

  private void onSwitchClicked(View v) {
    openVolumeDialog();
  }

  private void updateMusicCover() {
    if (getModel().mMusicInfo != null) {
      Music music = getModel().mMusicInfo.mMusic;
      switchMusicView.getHierarchy().setPlaceholderImage(R.drawable.ic_default_music_cover);
      switchMusicView.setImageUrl(music.mAvatarUrl);
      switchMusicView.setPadding(PADDING_LARGE, PADDING_LARGE, PADDING_LARGE, PADDING_LARGE);
    } else {
      switchMusicView.getHierarchy().setPlaceholderImage(R.drawable.ic_edit_music_shadow);
      switchMusicView.setImageURI(com.facebook.common.util.UriUtil.getUriForResourceId(R.drawable.ic_edit_music_shadow));
      switchMusicView.setPadding(PADDING_SMALL, PADDING_SMALL, PADDING_SMALL, PADDING_SMALL);
    }
  }

  void openVolumeDialog() {
    MusicVolumeFragment fragment = new MusicVolumeFragment.Builder(
        getContext2().mediaEditor, getModel().mMusicInfo, getModel().mVolumeInfo)
        .setVolumeListener(new MusicVolumeFragment.VolumeListener() {

          // Holds one pending timer for this dialog's listener, so a newer change can cancel an
          // earlier one.
          private Disposable pendingUpdate;

          @Override
          public void onVolumeChanging(float voiceVolume) {
            // Both callbacks only store the value and share one debounced apply, so voice and
            // music changes coalesce.
            getModel().mVolumeInfo.mVoiceVolume = voiceVolume;
            scheduleUpdate();
          }

          @Override
          public void onVolumeChanged(float musicVolume) {
            getModel().mVolumeInfo.mMusicVolume = musicVolume;
            scheduleUpdate();
          }

          // Debounces volume changes before applying them to the project.
          private void scheduleUpdate() {
            // Disposing the earlier timer first means a burst of changes inside 100 ms is applied
            // once, after the last change.
            cancelPendingUpdate();
            pendingUpdate = io.reactivex.Observable.timer(100, TimeUnit.MILLISECONDS)
                .subscribe(this::onTimerTick, ErrorReporter::report);
          }

          private void onTimerTick(Long aLong) {
            // The RxJava timer emits off the main thread, so posting to the view moves the apply
            // onto the UI thread.
            switchMusicView.post(() -> applyVolume());
          }

          private void cancelPendingUpdate() {
            if (pendingUpdate != null && !pendingUpdate.isDisposed()) {
              pendingUpdate.dispose();
            }
          }
        })
        .setMusicChangeListener(this::onMusicPicked)
        .build();
    // Despite its handler's name, this runs when the dialog is shown and posts panel switch 2.
    fragment.setOnShowListener(fragment_ -> onVolumeDialogSaved(fragment_));
    fragment.setOnDismissListener(fragment_ -> onVolumeDialogDismissed(fragment_));
    fragment.show(getContext2().activity);
  }

  private void onMusicPicked(MusicInfo musicInfo) {
    getModel().mMusicInfo = musicInfo;
    updateMusicCover();
    refreshMusic();
  }

  private void onVolumeDialogSaved(BaseFragment fragment) {
    getContext2().eventBus.post(new PanelSwitchEvent(2));
  }

  private void onVolumeDialogDismissed(BaseFragment fragment) {
    getContext2().eventBus.post(new PanelSwitchEvent(1));
  }

  void applyVolume() {
    if (isExiting()) {
      return;
    }
    // Without user-picked music the slider changes nothing in the project; the template's
    // background audio keeps its fixed volume.
    if (getModel().mMusicInfo != null) {
      EditorProjectUtils.applyVolumes(getModel().mEditorProject, getModel().mVolumeInfo);
      applyEditorProject();
    }
  }

  void refreshMusic() {
    if (isExiting()) {
      return;
    }
    // The refresh event is posted before the track changes and even when no music is set.
    getContext2().eventBus.post(new MusicRefreshEvent());
    if (getModel().mMusicInfo != null) {
      EditorProjectUtils.applyMusicTrack(getModel().mEditorProject, getModel().mMusicInfo, getModel().mVolumeInfo, null);
      EditorProjectUtils.applyVolumes(getModel().mEditorProject, getModel().mVolumeInfo);
    } else {
      // Falls back to the template's background audio at music volume 1, using a fresh VolumeInfo
      // so the draft's own volume settings stay untouched.
      MusicInfo musicInfo = new MusicInfo();
      musicInfo.mFilePath = MvTemplateFiles.getBackgroundAudioFile(getModel().mTemplate).getAbsolutePath();
      VolumeInfo volumeInfo = new VolumeInfo();
      volumeInfo.mMusicVolume = 1f;
      EditorProjectUtils.applyMusicTrack(getModel().mEditorProject, musicInfo, volumeInfo, null);
      EditorProjectUtils.applyVolumes(getModel().mEditorProject, volumeInfo);
    }
    applyEditorProject();
    // If playback is running when the track changes, it is paused and muted.
    if (getContext2().mediaEditor.isPlaying()) {
      resetVolume();
    }
  }

  private void resetVolume() {
    getContext2().mediaEditor.pause();
    getContext2().mediaEditor.setMuted(true);
  }
}
