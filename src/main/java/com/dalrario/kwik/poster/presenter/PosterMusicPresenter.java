/*
 * Drives the poster editor's music button. It opens a MusicVolumeFragment, writes the chosen music
 * and volumes into the draft model, and pushes them into the editor project, with volume callbacks
 * debounced on a 100 ms timer. While the fragment is open, the bottom panel slides out of view and
 * it slides back on dismiss. Between onViewBound and onDestroy the presenter listens on EventBus,
 * where delete, preview and reload events toggle the button, record the current poster and reapply
 * music.
 */
package com.dalrario.kwik.poster.presenter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.media.edit.EditorProjectUtils;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.musicvolume.MusicVolumeFragment;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.event.PosterDeleteEvent;
import com.dalrario.kwik.poster.event.PosterPreviewEvent;
import com.dalrario.kwik.poster.event.PosterReloadEvent;
import com.dalrario.kwik.poster.model.Poster;
import com.dalrario.kwik.poster.context.PosterPresenterContext;
import com.dalrario.kwik.poster.model2.PosterDraftModel;
import com.dalrario.kwik.poster.report.PosterLogger;
import com.dalrario.kwik.poster.widget.PosterLayout;
import com.dalrario.util.TouchFeedbackUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PosterMusicPresenter
        extends Presenter<PosterDraftModel, PosterPresenterContext> {
    private KwaiImageView musicSwitchView;
    private View bottomPanel;
    private PosterLayout posterLayout;
    private Poster posterInfo;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        musicSwitchView = (KwaiImageView) findView(R.id.switch_music);
        bottomPanel = findView(R.id.poster_bottom_panel);
        posterLayout = (PosterLayout) findView(R.id.poster_layout);
        EventBus.getDefault()
                .register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault()
                .unregister(this);
    }

    /**
     * The default icon is set only when isModelBound() is false after the base call; the click
     * listener and scale feedback are attached on every bind.
     */
    @Override
    protected void onModelBound(PosterDraftModel model, PosterPresenterContext context) {
        super.onModelBound(model, context);
        if (!isModelBound()) {
            musicSwitchView.setImageUri(UriUtil.getUriForResourceId(R.drawable.ic_edit_music_shadow));
        }
        musicSwitchView.setOnClickListener(this::onMusicSwitchClicked);
        TouchFeedbackUtils.setScaleFeedback(musicSwitchView);
    }

    /**
     * Does nothing until a PosterDeleteEvent has stored a poster with layout info and the context
     * has an editor, since posterInfo is assigned nowhere else.
     */
    void onMusicSwitchClicked(View view) {
        if (posterInfo == null || posterInfo.mPosterLayoutInfo == null
                || getContext2().editor == null) {
            return;
        }
        PosterLogger.logMusic();
        MusicVolumeFragment fragment = new MusicVolumeFragment.Builder(getContext2()
                .editor, getModel().mMusicInfo, getModel().mVolumeInfo).setVolumeListener(
                new MusicVolumeFragment.VolumeListener() {
                    // Pending debounce timer, kept per fragment so each new volume change can
                    // cancel the previous one.
                    private Disposable disposable;

                    // Both callbacks store the value into the shared VolumeInfo at once and leave
                    // pushing it to the editor to the debounced refresh.
                    @Override
                    public void onVolumeChanging(float volume) {
                        getModel().mVolumeInfo.mVoiceVolume = volume;
                        scheduleRefresh();
                    }

                    @Override
                    public void onVolumeChanged(float volume) {
                        getModel().mVolumeInfo.mMusicVolume = volume;
                        scheduleRefresh();
                    }

                    // Debounces volume updates so the editor is refreshed once the value settles
                    private void scheduleRefresh() {
                        cancelPending();
                        // Example: changes at 0, 50 and 120 ms each cancel the prior timer, so
                        // applyVolumeChange runs once, at about 220 ms, on the main thread; any
                        // error is dropped by the empty consumer.
                        disposable = io.reactivex.Observable.timer(100, TimeUnit.MILLISECONDS)
                                .observeOn(Schedulers.from(new Handler(Looper.getMainLooper())::post))
                                .doOnNext(this::onTimerTick)
                                .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
                    }

                    private void onTimerTick(Long aLong) {
                        applyVolumeChange();
                    }

                    private void cancelPending() {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                })
                .setMusicChangeListener(this::onMusicSelected)
                .build();
        // The bottom panel is hidden while the fragment is showing and restored when it is
        // dismissed.
        fragment.setOnShowListener(this::hidePanel);
        fragment.setOnDismissListener(this::showPanel);
        fragment.show(getContext2().activity);
        posterLayout.setTargetView(null);
    }

    private void onMusicSelected(MusicInfo musicInfo) {
        getModel().mMusicInfo = musicInfo;
        applyMusic();
    }

    private void hidePanel(BaseFragment2 fragment) {
        // Setting the start offset first makes the slide always run from fully visible to one
        // panel height down, even if an earlier animation was cut short.
        bottomPanel.setTranslationY(0);
        bottomPanel.animate()
                .translationY(bottomPanel.getHeight())
                .start();
    }

    private void showPanel(BaseFragment2 fragment) {
        bottomPanel.setTranslationY(bottomPanel.getHeight());
        bottomPanel.animate()
                .translationY(0)
                .start();
    }

    void applyVolumeChange() {
        // The debounce timer can fire after the presenter is destroyed, so this check keeps it
        // from touching the model and editor then.
        if (isDestroyed()) {
            return;
        }
        EditorProjectUtils.applyVolumes(getModel().editorProject, getModel().mVolumeInfo);
        getContext2().editor.updateProject();
    }

    void applyMusic() {
        if (isDestroyed()) {
            return;
        }
        // The icon is updated before the editor check so it reflects the chosen music even when no
        // editor is available.
        updateCoverImage();
        if (getContext2().editor == null) {
            return;
        }

        // The music track is applied first and the volumes afterwards, then updateProject pushes
        // both to the editor.
        EditorProjectUtils.applyMusicTrack(getModel().editorProject,
                getModel().mMusicInfo,
                getModel().mVolumeInfo,
                null);
        EditorProjectUtils.applyVolumes(getModel().editorProject, getModel().mVolumeInfo);
        getContext2().editor.updateProject();

        // If playback is running it is paused and rewound to 0, so it next starts from the
        // beginning of the project.
        if (getContext2().editor.isPlaying()) {
            resetPlayback();
        }
    }

    private void updateCoverImage() {
        // With no music the shadow icon is shown; otherwise the default cover is the placeholder
        // while the music's avatar URL loads.
        if (getModel().mMusicInfo == null) {
            musicSwitchView.getHierarchy().setPlaceholderImage(R.drawable.ic_edit_music_shadow);
            musicSwitchView.setImageURI(UriUtil.getUriForResourceId(R.drawable.ic_edit_music_shadow));
        } else {
            musicSwitchView.getHierarchy().setPlaceholderImage(R.drawable.ic_default_music_cover);
            musicSwitchView.setImageUrl(getModel().mMusicInfo.mMusic.mAvatarUrl);
        }
    }

    private void resetPlayback() {
        getContext2().editor.pause();
        getContext2().editor.seekTo(0.0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterDeleteEvent event) {
        musicSwitchView.setEnabled(false);
        // The first delete event only records the poster; later ones also reset the music to the
        // one in the pass-through params and reapply it.
        Poster oldPoster = posterInfo;
        posterInfo = event.poster;

        if (oldPoster != null) {
            getModel().mMusicInfo = getModel().mPassThroughParams.mMusicInfo;
            applyMusic();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterPreviewEvent event) {
        musicSwitchView.setEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterReloadEvent event) {
        applyMusic();
    }
}
