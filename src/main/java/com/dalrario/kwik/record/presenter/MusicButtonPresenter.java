/*
 * Manages the background-music button on the record screen and keeps the PlaybackController in
 * step with recording. While a segment records, the music seeks by that segment's start offset and
 * plays, and the button is disabled and hidden. After a frame is processed the music pauses and
 * the button returns; at record end it pauses and the button is re-enabled. A tap opens the music
 * chooser when no music is set, or a crop/change/remove menu when some is. Setting or removing
 * music updates the model and the cover, and posts IntValueB on the event bus: 1 for set, 2 for
 * removed.
 */
package com.dalrario.kwik.record.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.design.dialog.BottomMenuDialog;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.music.MusicModuleBridge;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.record.R;
import com.dalrario.kwik.record.listener.RecordFrameListener;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.presenter.context.RecordContext;
import com.dalrario.kwik.record.presenter.event.IntValueA;
import com.dalrario.kwik.record.presenter.event.IntValueB;
import com.dalrario.kwik.record.stats.RecordStatsReporter;
import com.dalrario.kwik.record.util.PlaybackController;
import com.dalrario.kwik.record.util.RecordUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.TouchFeedbackUtils;
import com.dalrario.util.ViewUtils;
import com.kwai.camerasdk.models.TrackInfo;
import com.landavan.musiccut.MusicSeekFragment;

public final class MusicButtonPresenter extends BasePresenter {
    /**
     * Cover image of the current music. Its alpha is 1 while enabled and 0.4 while disabled, a
     * rule repeated at each visibility change.
     */
    KwaiImageView musicButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        musicButton = findView(R.id.button_switch_music);
    }

    @Override
    protected void onModelBound(RecordDraft model, RecordContext ext) {
        super.onModelBound(model, ext);
        recordController.addFrameListener(new RecordFrameListener(this) {
            @Override
            public void onSegmentStart(int index) {
                super.onSegmentStart(index);
                // The offset RecordUtils returns for this segment is added to the player's current
                // position. For example, position 2000 ms plus offset 5000 ms seeks to 7000 ms.
                int startTime = (int) RecordUtils.getSegmentStartTime(getModel().mVideoProject, index);
                recorder.seekTo(recorder.getPosition() + startTime);
                recorder.play();
                // The button is disabled before the animation call, so the alpha passed there is
                // always 0.4.
                musicButton.setEnabled(false);
                ViewUtils.setVisibilityAnimated(musicButton, View.INVISIBLE, musicButton.isEnabled() ? 1 : 0.4f, true);
            }

            @Override
            public void onFrameProcessed(int index, TrackInfo info, boolean photoCaptured) {
                super.onFrameProcessed(index, info, photoCaptured);
                // Music pauses after every processed frame, and the button is shown again at its
                // current alpha.
                recorder.pause();
                ViewUtils.setVisibilityAnimated(musicButton, View.VISIBLE, musicButton.isEnabled() ? 1 : 0.4f, true);
            }

            @Override
            public void onProgressChanged(int segment) {
                super.onProgressChanged(segment);
                int startTime = (int) RecordUtils.getSegmentStartTime(getModel().mVideoProject, segment);
                // Re-seeks for a progress change without changing whether the music is playing or
                // paused.
                recorder.seekTo(recorder.getPosition() + startTime);
            }

            @Override
            public void onRecordEnd() {
                super.onRecordEnd();
                recorder.pause();
                recorder.seekTo(recorder.getPosition());
                // Record end is the only callback that re-enables the button, and it restores full
                // alpha directly.
                musicButton.setEnabled(true);
                musicButton.setAlpha(1f);
            }
        });
        registerFragmentCallback(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentPaused(FragmentManager fm, Fragment f) {
                super.onFragmentPaused(fm, f);
                // Pausing any fragment the activity reports pauses the music. Clearing the
                // animation when a fragment view is destroyed stops the button's visibility
                // animation from running on.
                recorder.pause();
            }

            @Override
            public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                super.onFragmentViewDestroyed(fm, f);
                musicButton.clearAnimation();
            }
        });
        eventBus.register(new Presenter<IntValueA>() {
            @Override
            public void onEvent(IntValueA event) {
                // Unlike the finish button, this applies the event's visibility whether or not
                // segments exist.
                ViewUtils.setVisibilityAnimated(musicButton, event.value, musicButton.isEnabled() ? 1 : 0.4f, true);
            }
        });
        musicButton.setOnClickListener(this::onMusicButtonClick);

        // The button is enabled only while the project has no segments, so music cannot be swapped
        // once recording has started.
        musicButton.setEnabled(CollectionUtils.isEmpty(getModel().mVideoProject.getSegments()));
        musicButton.setAlpha(musicButton.isEnabled() ? 1 : 0.4f);

        TouchFeedbackUtils.setScaleFeedback(musicButton);

        // loadMusicFile prepares the player only when the draft already has music; refreshCover
        // then picks the image to show.
        loadMusicFile();
        refreshCover();
    }

    private void onMusicButtonClick(View v) {
        RecordStatsReporter.reportMusic();
        // Music pauses before either the menu or the chooser opens.
        recorder.pause();
        if (getModel().mMusicInfo != null) {
            showMusicOptions();
        } else {
            chooseMusic();
        }
    }

    void refreshCover() {
        if (isDestroyed()) {
            return;
        }

        final RecordDraft model = getModel();
        if (model.mMusicInfo != null) {
            // Cover order: the music's avatar URL, then the UGC sound cover URLs from the
            // pass-through params, then the default music cover.
            if (!TextUtils.isEmpty(model.mMusicInfo.mMusic.mAvatarUrl)) {
                musicButton.setImageUrl(model.mMusicInfo.mMusic.mAvatarUrl);
            } else if (getModel().mPassThroughParams.mUgcParams != null
                    && !CollectionUtils.isEmpty(getModel().mPassThroughParams.mUgcParams.mUgcSoundCover)) {
                musicButton.setImageUrls(getModel().mPassThroughParams.mUgcParams.mUgcSoundCover);
            } else {
                musicButton.setImageURI(UriUtil.getUriForResourceId(R.drawable.ic_default_music_cover));
            }
        } else {
            // With no music the shadow icon is shown and the button is made visible, keeping the
            // alpha that matches its enabled state.
            musicButton.setImageURI(UriUtil.getUriForResourceId(R.drawable.ic_edit_music_shadow));
            ViewUtils.setVisibilityAnimated(musicButton, View.VISIBLE, musicButton.isEnabled() ? 1 : 0.4f, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is reached through the bound context, so it is released only when a model was
        // bound.
        if (isModelBound()) {
            getContext2().player.release();
        }
    }

    void showMusicOptions() {
        BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder()
                .addItem(new BottomMenuDialog.MenuItem(R.string.crop))
                .addItem(new BottomMenuDialog.MenuItem(R.string.change))
                .addItem(new BottomMenuDialog.MenuItem(R.string.remove))
                .setTitle(R.string.music_options)
                .setMenuItemListener(this::onMusicOptionSelected);
        // Menu items are identified by their string resource ids, which onMusicOptionSelected
        // compares against.
        DialogUtils.showFragment(activity, builder.build());
    }

    private void onMusicOptionSelected(int selectedMenuItemId) {
        if (selectedMenuItemId == R.string.change) {
            chooseMusic();
            RecordStatsReporter.reportReselectMusic();
        } else if (selectedMenuItemId == R.string.remove) {
            removeMusic();
            RecordStatsReporter.reportCancelMusic();
        } else if (selectedMenuItemId == R.string.crop) {
            cropMusic();
            RecordStatsReporter.reportMusicTrim();
        }
    }

    void chooseMusic() {
        // Request code 4. The 17000 here is the same value passed in cropMusic and in
        // MusicCutListener's setRange calls.
        Intent intent = ModuleLoader.getModule(MusicModuleBridge.class).buildStartChooseRecordMusicIntent(activity, null, 17000, false);
        activity.startActivityForCallback(intent, 4, new ActivityResultCallback2() {
            @Override
            @SuppressLint("CheckResult")
            public void onResultOk(Intent data) {
                // The chosen MusicInfo arrives under the "music_info" extra and goes through
                // setMusic.
                MusicInfo musicInfo = data.getParcelableExtra("music_info");
                setMusic(musicInfo);
            }
        });
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.scale_down);
    }

    void removeMusic() {
        // Clears both the draft's music and the copy in the pass-through params.
        getModel().mMusicInfo = null;
        getModel().mPassThroughParams.mMusicInfo = null;
        stopPlayback();
        refreshCover();
        eventBus.post(new IntValueB(2));
    }

    private void stopPlayback() {
        recorder.pause();
        // The player is released after pausing. A later setMusic prepares it again through
        // loadMusicFile.
        recorder.release();
    }

    void setMusic(MusicInfo musicInfo) {
        getModel().mMusicInfo = musicInfo;
        // The order matters: the player is prepared and the cover refreshed before other
        // presenters see IntValueB(1).
        loadMusicFile();
        refreshCover();
        eventBus.post(new IntValueB(1));
    }

    private void loadMusicFile() {
        if (getModel().mMusicInfo == null) {
            return;
        }

        recorder.prepare(getModel().mMusicInfo.mFilePath);
    }

    private void cropMusic() {
        // Reached only from the options menu, which opens only when music is set. mClipInfo is
        // dereferenced directly, so it must be present.
        MusicSeekFragment fragment = MusicSeekFragment.newInstance(
                getModel().mMusicInfo.mClipInfo.mStartTime,
                getModel().mMusicInfo.mClipInfo.mDuration,
                17000);
        fragment.addSeekListener(new MusicCutListener());
        // One listener instance is shared, so the same object that is added on show is removed on
        // dismiss.
        PlaybackController.ProgressListener listener = controller -> seekCutterTo(fragment, controller);
        // Showing the fragment attaches the progress listener and starts playback. Dismissing it
        // detaches the listener and pauses.
        fragment.addShowListener(baseFragment2 -> onCropConfirmed(listener, baseFragment2));
        fragment.addDismissListener(baseFragment2 -> onCropCanceled(listener, baseFragment2));
        fragment.showInActivity(activity);
    }

    private static void seekCutterTo(MusicSeekFragment fragment, PlaybackController controller) {
        // The player position is cast to int before it moves the fragment's cursor.
        fragment.seekTo((int) controller.getCurrentPosition());
    }

    private void onCropConfirmed(PlaybackController.ProgressListener listener, BaseFragment2 baseFragment2) {
        recorder.addProgressListener(listener);
        recorder.play();
    }

    private void onCropCanceled(PlaybackController.ProgressListener listener, BaseFragment2 baseFragment2) {
        recorder.removeProgressListener(listener);
        recorder.pause();
    }

    private class MusicCutListener implements MusicSeekFragment.SeekListener {
        @Override
        public void onStartChanged(int startTime) {
            // A start change updates the clip start in the model and the player's range. The
            // second setRange argument stays 17000 whatever the end is.
            getModel().mMusicInfo.mClipInfo.mStartTime = startTime;
            recorder.setRange(startTime, 17000);
        }

        @Override
        public void onRangeChanged(int startTime, int endTime) {
            getModel().mMusicInfo.mClipInfo.mStartTime = startTime;
            recorder.setRange(startTime, 17000);
            // Only a range change reports stats, and that report includes the fragment's end time.
            RecordStatsReporter.reportMusicConfirm(startTime,
                    endTime,
                    getModel().mMusicInfo.mMusic.mId,
                    getModel().mMusicInfo.mMusic.mName);
        }
    }
}
