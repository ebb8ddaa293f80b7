/*
 * Drives the header of a music tag page for a UGC sound: cover, name, usage count and author, plus
 * audition playback toggled from the cover. The header is drawn first from the intent params and
 * redrawn when a MusicTagEvent brings author, count, cover and a video URL, all written back into
 * the params. Playback goes through the MusicPlayer singleton, with the music field as the handle.
 * syncParams fills that field from the remote URL or a locally clipped file, and a clip starts on
 * demand when neither exists. syncParams also stores the clipped file in params.cacheFile, which
 * MusicShootPresenter checks before clipping.
 */
package com.dalrario.kwik.tag.music.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.app.fragment.ProgressDialogFragment;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.RateUrlItem;
import com.dalrario.kwik.model.UgcSoundAuthor;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.module.impl.tag.MusicTagIntentParams;
import com.dalrario.kwik.music.MusicPlayer;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagActivity;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.music.event.MusicTagEvent;
import com.dalrario.kwik.tag.util.TagClickLogger;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.UgcClipUtils;
import com.dalrario.kwik.util.music.MusicUtils;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.io.FileExtensions;
import com.dalrario.util.view.ClickUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MusicTagHeaderPresenter extends TagPresenter<MusicTagIntentParams> {
    private TextView descView;
    private KwaiImageView coverView;
    private TextView nameView;

    private TextView producerView;
    private ImageView playStatusView;
    private TextView participateCountView;

    private Feed feed;
    /**
     * Null until a clip succeeds; hasLocalFile and syncParams read it.
     */
    File clippedFile;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // Registration must be matched by the unregister in onUnbind, or the event bus keeps
        // delivering to a detached presenter.
        EventBus.getDefault().register(this);

        coverView = (KwaiImageView) findView(R.id.tag_cover);
        descView = (TextView) findView(R.id.tag_desc);
        nameView = (TextView) findView(R.id.tag_name);
        playStatusView = (ImageView) findView(R.id.tag_play_status);

        participateCountView = (TextView) findView(R.id.tag_participate_count);
        producerView = (TextView) findView(R.id.tag_producer);
    }

    @Override
    protected void onModelBound(MusicTagIntentParams params, TagActivity callerContext) {
        super.onModelBound(params, callerContext);

        producerView.setText(ResourceUtils.getString(R.string.tag_creator));

        ClickUtils.setOnClick(coverView, this::onCoverClick);
        ClickUtils.setOnClick(descView, this::onDescClick);

        // The first draw loads the cover and hides the producer and author views until a
        // MusicTagEvent arrives.
        refreshViews(true);

        activity.addLifecycleCallback(activityCallbacks);
        // Both registrations are removed in onUnbind.
        MusicPlayer.getInstance().addListener(musicCallbacks);
    }

    private void onCoverClick(Object o) {
        onTogglePlay();
    }

    private void onDescClick(Object o) {
        openAuthorProfile();
    }

    /**
     * Stays null until syncParams finds a playable source; the lifecycle callbacks and the
     * listener pass this same reference to the player.
     */
    private Music music;
    /**
     * Forwards activity pause, resume and destroy to the player for this presenter's music.
     */
    ActivityLifecycleAdapter activityCallbacks = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityPaused(Activity activity) {
            MusicPlayer.getInstance().onMusicUpdated(music);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            MusicPlayer.getInstance().onMusicResumed(music);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            MusicPlayer.getInstance().releaseIfCurrent(music);
        }
    };

    MusicPlayer.PlaybackListener musicCallbacks = new MusicPlayer.MusicHolder() {
        @Override
        public void onEvent() {
            // The selected state switches the checkable drawable set in refreshViews between its
            // play and pause images.
            playStatusView.setSelected(MusicPlayer.getInstance().isCurrentlyPlaying(music));
        }
    };

    /**
     * The first call adopts the instance and binds the listener to it. Later calls copy fields
     * into that same object, so the player and listener keep a valid reference.
     */
    private void setMusic(Music music) {
        if (this.music == null) {
            this.music = music;
            musicCallbacks.setMusic(this.music);
        } else {
            this.music.copyFrom(music);
        }
    }

    void onTogglePlay() {
        // Connectivity is checked even when a clipped local file already exists.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.error(R.string.network_is_disconnected);
            return;
        }

        Music playTarget = music;
        if (hasRemoteMusic() || hasLocalFile()) {
            MusicPlayer player = MusicPlayer.getInstance();
            // If the music is playing, the tap pauses it; if paused, it resumes; otherwise
            // playback starts. Only the pause case logs true.
            if (player.isCurrentlyPlaying(playTarget)) {
                player.pause();
                TagClickLogger.logAuditionMusicState(true);
            } else if (player.isCurrentlyPaused(playTarget)) {
                player.resume();
                TagClickLogger.logAuditionMusicState(false);
            } else {
                player.play(playTarget);
                TagClickLogger.logAuditionMusicState(false);
            }
        } else { // No playable music yet, clip it from the UGC sound first.
            clipAndPlay();
        }
    }

    private void clipAndPlay() {
        boolean isLocalVideo = getModel().mUgcMusic.mIsLocalVideo;
        String localVideoPath = getModel().mUgcMusic.mLocalVideoPath;

        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setMessage(ResourceUtils.getString(R.string.processing_and_wait));
        dialog.show(activity.getSupportFragmentManager(), "runner");

        dialog.setOnCancelListener(this::onClipCancel);

        UgcClipUtils.clip(getModel().mUgcMusic, new UgcClipUtils.ClipCallback() {
            @Override
            public void onClipped(File file) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A null model means the presenter was unbound during the clip, so nothing else is
                // touched.
                if (getModel() == null) {
                    return;
                }
                clippedFile = file;
                // syncParams builds the Music from the new file, then onTogglePlay runs again and
                // now finds hasLocalFile true, so playback starts.
                if (clippedFile != null && clippedFile.exists()) {
                    syncParams();
                    onTogglePlay();
                }
            }

            @Override
            public void onClipFailed() {
                dialog.dismiss();
                ToastUtil.normal(R.string.fail_to_clip_audio);
            }
        });
    }

    private void onClipCancel(DialogInterface dialogInterface) {
        UgcClipUtils.cancel(getModel().mUgcMusic);
    }

    void openAuthorProfile() {
        // Only the author id is filled in; the other QUser fields are null.
        QUser qUser = new QUser(getModel().mUgcMusic.mSoundAuthorId,null,null,null,null);
        activity.startActivity(ModuleLoader.getModule(ProfileModuleBridge.class).buildProfileIntent(qUser));
        TagClickLogger.logTagProfileClick();
    }

    /**
     * always is true for the first draw and false after a MusicTagEvent, when the author views are
     * shown.
     */
    private void refreshViews(boolean always) {
        playStatusView.setImageDrawable(DesignDrawables.checkableResources(
                R.drawable.ic_music_play_48_shadow,
                R.drawable.ic_music_pause_48_shadow));
        playStatusView.setVisibility(View.VISIBLE);
        if ( always ) {
            coverView.setPlaceHolderImage(R.drawable.ic_default_music_cover);
            coverView.setImageUrl(getModel().mUgcMusic.mUgcMusicCover);
        }

        participateCountView.setText(ResourceUtils.getString(R.string.xx_user_used, getModel().mPhotoCount));
        String uploadText = ResourceUtils.getString(R.string.ugc_sounds, getModel().mUgcMusic.mSoundAuthorName);
        // For example, a 35-character label becomes its first 30 characters plus "...", 33 in
        // total.
        if(uploadText.length()>30){
            uploadText = uploadText.substring(0,30)+"...";
        }
        nameView.setText(uploadText);

        if(!always){
            producerView.setVisibility(View.VISIBLE);
            descView.setVisibility(View.VISIBLE);
            descView.setTextColor(ResourceUtils.getColor(R.color.color_ff8000));
            if(!TextUtils.isEmpty(getModel().mUgcMusic.mSoundAuthorName)){
                // A 25-character name shows as "@" plus its first 20 characters and "...".
                if(getModel().mUgcMusic.mSoundAuthorName.length()>20){
                    descView.setText("@"+getModel().mUgcMusic.mSoundAuthorName.substring(0,20)+"...");
                }else{
                    descView.setText("@"+getModel().mUgcMusic.mSoundAuthorName);
                }

            }

        }else {
            producerView.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        activity.removeLifecycleCallback(activityCallbacks);
        MusicPlayer.getInstance().removeListener(musicCallbacks);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicTagEvent event) {
        if (event != null && event.response != null) {
            UgcSoundAuthor ugcSoundAuthor = event.response.mUgcSoundAuthor;
            if (ugcSoundAuthor != null) {
                getModel().mUgcMusic.mSoundAuthorAvatar = ugcSoundAuthor.mAvatarUrl;
                getModel().mUgcMusic.mSoundAuthorId = ugcSoundAuthor.mUserId;
                getModel().mUgcMusic.mSoundAuthorName = ugcSoundAuthor.mUserName;
                getModel().mUgcMusic.mFollowStatus = ugcSoundAuthor.mFollowStatus;
            }
            List<Feed> feeds = event.response.getItems();
            if( ! CollectionUtils.isEmpty(feeds)){
                // Only the first feed is kept; it stays in the field for later events whose list
                // is empty.
                this.feed = feeds.get(0);
                getModel().mUgcMusic.mUgcMusicCover = FeedUtils.getThumbnailUrl(feed);
            }
            getModel().mPhotoCount = event.response.mCount;
        }
        if ( feed != null ) {
            if(feed.mPhoto.mUgcSound != null){
                getModel().mUgcMusic.mUgcSoundCover = feed.mPhoto.mUgcSound.mCoverCdnUrls;
            }

            // URL sources are tried in order: the feed's video URL, then the first URL of the
            // first rate item, then the first CDN URL. Only a non-empty result replaces mPhotoUrl.
            String url = FeedUtils.getVideoUrl(feed);
            if(TextUtils.isEmpty(url)){
                List<RateUrlItem> rateUrls = FeedUtils.getRateItems(feed);
                if(rateUrls.size() > 0)
                    url = rateUrls.get(0).mUrls.get(0).mUrl;
            }

            if( TextUtils.isEmpty(url) && feed.mPhoto.mVideoCdnUrls != null && feed.mPhoto.mVideoCdnUrls.length > 0){
                url = feed.mPhoto.mVideoCdnUrls[0].mUrl;
            }
            if(!TextUtils.isEmpty(url)){
                getModel().mUgcMusic.mPhotoUrl = url;
            }
        }

        refreshViews(false);
        syncParams();
    }


    private boolean hasRemoteMusic() {
        return getModel() != null && getModel().mMusic != null
                && !TextUtils.isEmpty(getModel().mMusic.mUrl);
    }

    private boolean hasLocalFile() {
        return clippedFile != null && clippedFile.exists();
    }

    /**
     * A remote URL wins over a clipped file. cacheFile is overwritten every time, and becomes null
     * if nothing was clipped.
     */
    private void syncParams() {
        if (hasRemoteMusic()) {
            setMusic(getModel().mMusic);
        } else if (hasLocalFile()) {
            String path = clippedFile.getAbsolutePath();
            // Builds a Music whose path is the clipped file and whose name is that file's name.
            Music music = MusicUtils.createMusic(null, path,
                    FileExtensions.getFileName(path), null, null, 0);
            setMusic(music);
        }
        getModel().cacheFile = clippedFile;
    }


}
