/*
 * Shows the music cover, runs preview playback through the shared MusicPlayer and keeps a
 * play/pause icon in step with it. A MusicHolder listener holds the music to play; it is set only
 * when the model has a url, either at bind time or after a MusicTagEvent supplies one. Tapping the
 * cover shows a loading dialog (if none has been created yet) and toggles playback; playback start
 * dismisses that dialog. Activity lifecycle callbacks forward pause, resume and destroy to the
 * player, and onDestroy unregisters from the bus and the player and releases the music if it is
 * current.
 */
package com.dalrario.kwik.tag.music.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.app.fragment.ProgressDialogFragment;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.module.impl.tag.MusicTagIntentParams;
import com.dalrario.kwik.music.MusicPlayer;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagActivity;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.music.event.MusicEvent;
import com.dalrario.kwik.tag.music.event.MusicTagEvent;
import com.dalrario.kwik.tag.music.util.MusicTagHelper;
import com.dalrario.kwik.tag.util.TagStatLogger;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.view.ViewClickBinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class CoverPresenter extends TagPresenter<MusicTagIntentParams> {
    /**
     * Selected state switches the checkable drawable from play to pause.
     */
    ImageView playIcon;
    private KwaiImageView coverView;
    /**
     * Created on the first cover tap that has music to play; later taps reuse the same reference.
     */
    private ProgressDialogFragment loadingDialog;
    /**
     * Doubles as player listener and holder of the preview music; getMusic() stays null until
     * playPreview finds a url, and every other method checks for that null.
     */
    private MusicPlayer.PlaybackListener playerCallback = new MusicPlayer.MusicHolder() {
        @Override
        public void onPlayStarted() {
            super.onPlayStarted();
            // Audition is logged with false when playback starts and true when it pauses.
            TagStatLogger.logMusicAudition(false, this.getMusic());
            if (CoverPresenter.this.loadingDialog != null) {
                CoverPresenter.this.loadingDialog.safeDismiss();
            }
        }

        @Override
        public void onPaused() {
            super.onPaused();
            TagStatLogger.logMusicAudition(true, this.getMusic());
        }

        @Override
        public void onEvent() {
            // Any player event re-checks whether this presenter's music is the one playing and
            // selects the icon accordingly.
            CoverPresenter.this.playIcon.setSelected(MusicPlayer.getInstance().isCurrentlyPlaying(this.getMusic()));
        }
    };
    /**
     * Forwards the host activity's pause, resume and destroy to the player, but only once preview
     * music is set.
     */
    private ActivityLifecycleAdapter activityCallback = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityPaused(Activity activity) {
            if (CoverPresenter.this.playerCallback.getMusic() != null) {
                MusicPlayer.getInstance().onMusicUpdated(CoverPresenter.this.playerCallback.getMusic());
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (CoverPresenter.this.playerCallback.getMusic() != null) {
                MusicPlayer.getInstance().onMusicResumed(CoverPresenter.this.playerCallback.getMusic());
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (CoverPresenter.this.playerCallback.getMusic() != null) {
                MusicPlayer.getInstance().releaseIfCurrent(CoverPresenter.this.playerCallback.getMusic());
            }
        }
    };

    @Override
    protected void onViewBound() {
        super.onViewBound();

        coverView = getView().findViewById(R.id.tag_cover);
        playIcon = getView().findViewById(R.id.tag_play_status);

        EventBus.getDefault().register(this);
        // The listener is added here and removed in onDestroy, so icon updates stop with the
        // presenter.
        MusicPlayer.getInstance().addListener(playerCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        if (playerCallback.getMusic() != null)
            MusicPlayer.getInstance().releaseIfCurrent(playerCallback.getMusic());
        // Lifecycle callbacks are added in onModelBound and removed here, after releasing the
        // player.
        activity.removeLifecycleCallback(activityCallback);
        MusicPlayer.getInstance().removeListener(playerCallback);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicTagEvent event) {
        Music tagMusic = MusicTagHelper.getMusicFromResponse(event.response);
        // A url from the response is copied only when the model has none, while a non-empty avatar
        // url always replaces the model's. For example, model url "" and response url "a" gives
        // "a".
        if ((tagMusic != null && !TextUtils.isEmpty(tagMusic.mUrl)) && TextUtils.isEmpty(getModel().mMusic.mUrl)) {
            getModel().mMusic.mUrl = tagMusic.mUrl;
        }
        if (tagMusic != null && !TextUtils.isEmpty(tagMusic.mAvatarUrl))
            getModel().mMusic.mAvatarUrl = tagMusic.mAvatarUrl;
        // Preview music is set only once; a later response will not swap it.
        if (playerCallback.getMusic() == null) {
            playPreview(getModel());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicEvent event) {
        if (event.music != null && !TextUtils.isEmpty(event.music.mAvatarUrl)) {
            // Refreshes the cover from the detail fetch without changing the bound model's avatar.
            coverView.setImageUrl(event.music.mAvatarUrl);
        }
    }

    @Override
    protected void onModelBound(MusicTagIntentParams model, TagActivity target) {
        super.onModelBound(model, target);

        playPreview(model);
        bindCover(model);
        // Removing before adding keeps one registration when the model is bound more than once.
        activity.removeLifecycleCallback(activityCallback);
        activity.addLifecycleCallback(activityCallback);

        ViewClickBinder.bindClick(coverView, this::onCoverClick);
        // Normal state shows the play icon; selected state shows pause.
        playIcon.setImageDrawable(DesignDrawables.checkableResources(R.drawable.ic_music_play_48_shadow, R.drawable.ic_music_pause_48_shadow));
    }

    private void onCoverClick(Object arg) {
        playMusic();
    }

    private void bindCover(MusicTagIntentParams model) {
        // An empty avatar url shows the default cover instead of loading an image.
        if (TextUtils.isEmpty(model.mMusic.mAvatarUrl)) {
            coverView.setPlaceHolderImage(R.drawable.ic_default_music_cover);
        } else {
            coverView.setImageUrl(model.mMusic.mAvatarUrl);
        }
    }

    private void playPreview(MusicTagIntentParams model) {
        // An empty url leaves the holder without music, so cover taps do nothing.
        if (!TextUtils.isEmpty(model.mMusic.mUrl)) {
            playerCallback.setMusic(model.mMusic);
        } else {
            return;
        }
    }

    void playMusic() {
        // Without preview music the tap shows no dialog and does not touch the player.
        if (playerCallback.getMusic() != null) {
            if (loadingDialog == null) {
                ProgressDialogFragment dialog = new ProgressDialogFragment();
                dialog.setMessage(ResourceUtils.getFormattedString(R.string.processing_and_wait));
                DialogUtils.showFragment(this.activity, dialog);
                loadingDialog = dialog;
            }
            MusicPlayer.getInstance().togglePlayback(playerCallback.getMusic());
        }
    }
}
