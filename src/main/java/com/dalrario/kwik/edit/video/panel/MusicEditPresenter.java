/*
 * Shows the music entry in the edit panel and keeps the project's music track and volumes in step
 * with the model. Binding registers handlers that follow DurationEvent visibility and re-align
 * music to the clip on ClipClearedEvent and EditEvent. It then applies any preset music and, when
 * re-editing, resets the music volume to 1. Tapping the entry opens a MusicVolumeFragment whose
 * listeners write volumes or new music into the model and debounce the project update, while its
 * show and dismiss post DurationEvent. Each apply method writes into the EditorSdk project and
 * then calls editor.updateProject().
 */
package com.dalrario.kwik.edit.video.panel;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.analytics.EditAnalytics;
import com.dalrario.kwik.edit.video.context2.EditContext;
import com.dalrario.kwik.edit.video.event.EditEvent;
import com.dalrario.kwik.edit.video.event.ClipClearedEvent;
import com.dalrario.kwik.edit.video.event.DurationEvent;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.media.edit.EditorProjectUtils;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.musicvolume.MusicVolumeFragment;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.TouchFeedbackUtils;
import com.dalrario.util.ViewUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class MusicEditPresenter extends EditPresenter {
  LinearLayout musicLayout;
  KwaiImageView musicIconView;
  TextView musicNameView;

  @Override
  protected void onViewBound() {
    super.onViewBound();

    musicLayout = (LinearLayout) findView(R.id.music_layout);
    musicIconView = (KwaiImageView) findView(R.id.music_icon_view);
    musicNameView = (TextView) findView(R.id.music_name_view);
  }

  @Override
  protected void onModelBound(EditState state, EditContext context) {
    super.onModelBound(state, context);

    this.eventBus.register(new Presenter<DurationEvent>() {
      @Override
      public void onEvent(DurationEvent event) {
        ViewUtils.setVisibilityAnimated(musicLayout, event.visibility, true);
      }
    });

    this.eventBus.register(new Presenter<ClipClearedEvent>() {
      @Override
      public void onEvent(ClipClearedEvent event) {
        // Both clip events re-align the music track to the current clip result and refresh the
        // preview.
        applyMusicVolume();
      }
    });

    this.eventBus.register(new Presenter<EditEvent>() {
      @Override
      public void onEvent(EditEvent event) {
        applyMusicVolume();
      }
    });

    // Draws a 1 dp blurred shadow 1 dp below the music name, in the shadow color resource.
    musicNameView.setShadowLayer(
            DensityUtils.dpToPx(1.0F), 0, DensityUtils.dpToPx(1.0F), ResourceUtils
                    .getColor(R.color.color_000000_alpha_24));
    musicLayout.setOnClickListener(this::onMusicLayoutClick);
    TouchFeedbackUtils.setScaleFeedback(musicLayout);

    // Preset music is applied together with its volumes at bind time.
    if (state.mEditMusicInfo != null) {
      applyMusicAndVolume();
    }

    // Re-editing sets the music volume to 1 and applies it through applyVoiceVolume, which passes
    // the whole mVolumeInfo to applyVolumes.
    if (state.mReeditInfo != null) {
      // 重新编辑时，音乐音量重置为1
      state.mVolumeInfo.mMusicVolume = 1.0F;
      applyVoiceVolume();
    }
  }

  private void onMusicLayoutClick(View view) {
    openMusicVolumeDialog();
  }

  void openMusicVolumeDialog() {
    MusicVolumeFragment volumeFragment =
            new MusicVolumeFragment.Builder(getContext2().mediaEditor, getModel().mEditMusicInfo, getModel().mVolumeInfo)
            .setClipResult(getModel().mClipResult)
            .setProject(getModel().mEditorSdkProject)
            .setVolumeListener(new MusicVolumeFragment.VolumeListener() {
              // Pending refresh timer of this listener; each opened dialog has its own.
              private Disposable disposable;

              // onVolumeChanging stores the voice volume and onVolumeChanged stores the music
              // volume; both go through the same debounced refresh.
              @Override public void onVolumeChanging(float voiceVolume) {
                getModel().mVolumeInfo.mVoiceVolume = voiceVolume;
                scheduleRefresh();
              }

              @Override public void onVolumeChanged(float musicVolume) {
                getModel().mVolumeInfo.mMusicVolume = musicVolume;
                scheduleRefresh();
              }

              // Debounce: each call disposes the pending timer and starts a new 100 ms one on the
              // main looper, so changes at 0, 50 and 120 ms apply volumes once, at about 220 ms,
              // from the latest model values. Errors are swallowed by the empty consumer.
              private void scheduleRefresh() {
                disposePending();
                disposable =
                        Observable.timer(100, TimeUnit.MILLISECONDS,
                                Schedulers.from(new Handler(Looper.getMainLooper())::post))
                                .doOnNext(this::onTimerTick)
                                .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
              }

              private void onTimerTick(Long time) {
                applyVoiceVolume();
              }

              private void disposePending() {
                if (disposable != null && !disposable.isDisposed()) {
                  disposable.dispose();
                }
              }
            })
            .setMusicChangeListener(this::onMusicChanged)
            .setActionListener(new MusicVolumeFragment.ActionListener() {
              @Override
              public void onConfirm() {
                EditAnalytics.logClickMusicLibrary();
              }

              @Override
              public void onCancel() {
                EditAnalytics.logClickMusicTrim();
              }
            }).build();
    // Entries listening for DurationEvent are hidden while the dialog shows and made visible again
    // on dismiss.
    volumeFragment.setOnShowListener(this::onVolumeDialogDone);
    volumeFragment.setOnDismissListener(this::onVolumeDialogCancel);
    volumeFragment.show(activity);

    EditAnalytics.logClickMusic();
  }

  /**
   * New music replaces the model's music info and is applied with volumes straight away, without
   * the debounce.
   */
  private void onMusicChanged(MusicInfo music) {
    getModel().mEditMusicInfo = music;
    applyMusicAndVolume();
  }

  private void onVolumeDialogDone(BaseFragment2 fragment) {
    eventBus.post(new DurationEvent(View.INVISIBLE));
  }

  private void onVolumeDialogCancel(BaseFragment2 fragment) {
    eventBus.post(new DurationEvent(View.VISIBLE));
  }

  void applyVoiceVolume() {
    // Skips the update once the presenter is destroyed, since a debounced timer can still fire
    // after the dialog closes.
    if (isDestroyed()) {
      return;
    }
    EditorProjectUtils.applyVolumes(
            getModel().mEditorSdkProject, getModel().mVolumeInfo);
    editor.updateProject();
  }

  /**
   * Aligns the music to mClipResult using the current volumes.
   */
  void applyMusicVolume() {
    EditorProjectUtils.alignMusicToClip(getModel().mEditorSdkProject,
            getModel().mEditMusicInfo, getModel().mVolumeInfo, getModel().mClipResult);
    editor.updateProject();
  }

  void applyMusicAndVolume() {
    if (isDestroyed()) {
      return;
    }
    // The music track is written before the volumes, so the volumes apply to the new track; a
    // playing preview then restarts from the beginning.
    EditorProjectUtils.applyMusicTrack(
            getModel().mEditorSdkProject, getModel().mEditMusicInfo, getModel().mVolumeInfo, getModel().mClipResult);
    EditorProjectUtils.applyVolumes(
            getModel().mEditorSdkProject, getModel().mVolumeInfo);
    editor.updateProject();
    if (editor.isPlaying()) {
      resetPlaybackPosition();
    }
  }

  /**
   * Resumes playback and seeks to 0.0 so the preview replays from the start.
   */
  private void resetPlaybackPosition() {
    editor.resume();
    editor.seekTo(0.0);
  }
}
