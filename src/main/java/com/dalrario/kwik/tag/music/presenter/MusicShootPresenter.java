/*
 * Builds a MusicInfo from an audio file and lyrics when the shoot button is tapped, then hands it
 * either to an open music screen or to the product entrance menu. startProcessing zips
 * prepareMusicFile and loadLyrics under a cancellable loading dialog. The subscription field stops
 * a second run from starting while one is in flight; doFinally or a cancel clears it.
 * prepareMusicFile chooses between a cached clip, a download of the music URL, or clipping the UGC
 * sound over the network. Lyrics problems fall back to a shared empty Lyrics so they cannot fail
 * the zip, while audio errors reach the subscriber's error handler.
 */
package com.dalrario.kwik.tag.music.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.dalrario.download.DownloadTask;
import com.dalrario.download.DownloadUtils;
import com.dalrario.kwik.model.ClipInfo;
import com.dalrario.kwik.model.Lyrics;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.music.MusicModuleBridge;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceModuleBridge;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceParams;
import com.dalrario.kwik.module.impl.publish.passthrough.UgcParams;
import com.dalrario.kwik.module.impl.tag.MusicTagIntentParams;
import com.dalrario.kwik.music.LyricsParser;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagActivity;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.music.util.MusicTagHelper;
import com.dalrario.kwik.tag.util.TagClickLogger;
import com.dalrario.kwik.tag.util.TagMusicLogger;
import com.dalrario.kwik.tag.util.TagShootBehavior;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.UgcClipUtils;
import com.dalrario.kwik.util.VideoUtils;
import com.dalrario.kwik.util.music.LyricsUtils;
import com.dalrario.kwik.util.music.MusicUtils;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.io.FileUtils2;
import com.dalrario.util.view.ClickUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

public final class MusicShootPresenter extends TagPresenter<MusicTagIntentParams> {
    /**
     * Shared placeholder returned when lyrics are absent, unparseable or fail to download; since
     * it is one instance, changing its fields would change every later fallback.
     */
    private static final Lyrics emptyLyrics = new Lyrics();
    /**
     * Non-null only while a run is in flight; startProcessing checks it to ignore repeat taps.
     */
    private Disposable subscription;

    private View shootContainer;
    private ImageView shootView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        shootContainer = findView(R.id.shoot_container);
        shootView = (ImageView) findView(R.id.shoot_view);
    }

    @Override
    protected void onModelBound(MusicTagIntentParams params, TagActivity callerContext) {
        super.onModelBound(params, callerContext);

        // The container's layout params are cast to CoordinatorLayout.LayoutParams, so the
        // container must be a direct child of a CoordinatorLayout or the cast throws
        // ClassCastException.
        shootView.setImageResource(R.drawable.ic_universal_shoot_32);
        ((CoordinatorLayout.LayoutParams) shootContainer.getLayoutParams())
                .setBehavior(new TagShootBehavior(activity, null));

        ClickUtils.setOnClick(shootContainer, this::onShootClick);
    }

    private void onShootClick(Object o) {
        startProcessing();
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // Disposing on unbind keeps publishMusic from running after the presenter is detached;
        // doFinally also fires on dispose and resets the field.
        if (subscription != null) {
            subscription.dispose();
        }
    }

    void startProcessing() {
        TagClickLogger.logJoinTopicButtonClick();
        // A tap during a running zip does nothing beyond the click log above.
        if (subscription == null) {
            RxLoadingTransformer.LoadingOptions builder = new RxLoadingTransformer.LoadingOptions(getContext2().activity);
            builder.setMessageResId(R.string.processing_and_wait);
            // Cancelling the dialog goes to onCancelProcessing, which aborts the clip and disposes
            // the run.
            builder.setOnCancelListener(this::onCancelProcessing);

            // zip calls buildMusicInfo once both sources have emitted. If the download is filtered
            // out as unsuccessful, the audio source completes empty, zip completes without an
            // item, and publishMusic is never called. The final observeOn delivers publishMusic on
            // the MAIN scheduler.
            subscription = Observable.zip(prepareMusicFile(), loadLyrics(getModel().mMusic), this::buildMusicInfo)
                    .compose(new RxLoadingTransformer<MusicInfo>(builder))
                    .observeOn(KwaiSchedulers.ASYNC)
                    .observeOn(KwaiSchedulers.MAIN)
                    .doFinally(this::clearSubscription)
                    .subscribe(this::publishMusic, err -> err.printStackTrace());
        }
    }

    private void onCancelProcessing(DialogInterface di) {
        // Aborts any UGC clip still running before the chain is disposed.
        UgcClipUtils.cancel(getModel().mUgcMusic);
        if (subscription != null) {
            subscription.dispose();
            // Nulling here lets the next tap start a fresh run right away, without waiting for
            // doFinally.
            subscription = null;
        }
    }

    /**
     * The clip always spans the whole file: mStartTime is 0 and mDuration is the measured length,
     * so a 15000 ms file gives 0 and 15000. A null model Music is replaced by a new Music of type
     * 10. mMeta is the JSON of whichever Music was chosen.
     */
    private MusicInfo buildMusicInfo(File file, Lyrics lrc) {
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.mFilePath = file.getAbsolutePath();
        musicInfo.mLyrics = lrc;
        Music music = getModel().mMusic;
        if (music == null) {
            music = new Music();
            music.mType = 10;
        }
        musicInfo.mMusic = music;
        if (musicInfo.mClipInfo == null) {
            musicInfo.mClipInfo = new ClipInfo();
        }
        int duration = VideoUtils.getDurationMs(musicInfo.mFilePath);
        musicInfo.mClipInfo.mStartTime = 0;
        musicInfo.mClipInfo.mDuration = duration;
        musicInfo.mMeta = MusicUtils.toJson(music).toString();
        return musicInfo;
    }

    private void clearSubscription() {
        subscription = null;
    }

    /**
     * Checks are made in order: no UGC sound id means download; an existing cacheFile is reused as
     * is; no music URL means clip over the network; otherwise download the URL.
     */
    private Observable<File> prepareMusicFile() {
        MusicTagIntentParams params = getModel();
        if (params.mUgcMusic == null || TextUtils.isEmpty(params.mUgcMusic.mSoundPhotoId)) {
            // Not UGC music.
            TagMusicLogger.logMusicDownload();
            return downloadMusic(params.mMusic);
        }

        if (params.cacheFile != null && params.cacheFile.exists()) {
            // Do NOT need to clip music file.
            return Observable.just(params.cacheFile);
        }

        if (params.mMusic == null || TextUtils.isEmpty(params.mMusic.mUrl)) {
            // Need to clip music file.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtil.error(R.string.network_is_disconnected);
                return Observable.error(new RuntimeException(ResourceUtils.getString
                        (R.string.network_is_disconnected)));
            }

            // create defers clipping until subscription, and observeOn moves the clipped file onto
            // the ASYNC scheduler.
            return Observable.<File>create(emitter -> clipUgcAudio(params, emitter))
                    .observeOn(KwaiSchedulers.ASYNC);
        } else {
            // Music url exists. Do NOT need to clip music file.
            TagMusicLogger.logMusicDownload();
            return downloadMusic(params.mMusic);
        }
    }

    /**
     * Bridges the clip callback to the emitter. Success emits exactly one file and completes.
     * Failure shows a toast and errors, which ends the zip.
     */
    private void clipUgcAudio(MusicTagIntentParams params, ObservableEmitter<? super File> e) {
        UgcClipUtils.clip(params.mUgcMusic, new UgcClipUtils.ClipCallback() {
            @Override
            public void onClipped(File file) {
                e.onNext(file);
                e.onComplete();
            }

            @Override
            public void onClipFailed() {
                ToastUtil.normal(R.string.fail_to_clip_audio);
                e.onError(new RuntimeException(ResourceUtils.getString(R.string.fail_to_clip_audio)));
            }
        });
    }

    private Observable<File> downloadMusic(Music music) {
        File musicFile = MusicUtils.getMusicFile(music);
        // A zero-length file at the cached path counts as missing and is downloaded again.
        if (musicFile.exists() && musicFile.length() > 0) {
            return Observable.just(musicFile);
        } else {
            // Unsuccessful download tasks are dropped rather than failing the stream. Successful
            // ones map to their target path, and errors show a toast and still propagate.
            return DownloadUtils.download(music.mUrl, musicFile)
                    .filter(MusicShootPresenter::isDownloadSuccessful)
                    .map(MusicShootPresenter::toDownloadedFile)
                    .doOnError(MusicShootPresenter::showDownloadError);
        }
    }

    private static boolean isDownloadSuccessful(DownloadTask task) {
        return task.isSuccessful();
    }

    private static File toDownloadedFile(DownloadTask task) {
        return new File(task.getTargetPath());
    }

    private static void showDownloadError(Throwable e) {
        ToastUtil.error(R.string.download_failure);
    }

    /**
     * Always yields exactly one Lyrics so zip is not blocked. Null music gives the placeholder,
     * and cached lyrics are returned directly. Otherwise the LRC is downloaded and parsed, and an
     * empty stream or an error is replaced by the placeholder.
     */
    private Observable<Lyrics> loadLyrics(Music music) {
        if (music != null) {
            Lyrics lyrics = MusicUtils.loadLyrics(music);
            if (lyrics != null) {
                return Observable.just(lyrics).observeOn(KwaiSchedulers.ASYNC);
            }

            return DownloadUtils.download(music.mLrcUrl, MusicUtils.getLyricsFile(music))
                    .filter(MusicShootPresenter::isLrcDownloadSuccessful)
                    .map(MusicShootPresenter::toLrcFile)
                    .map(this::parseLyrics)
                    .defaultIfEmpty(emptyLyrics)
                    .onErrorReturnItem(emptyLyrics);
        } else {
            return Observable.just(emptyLyrics)
                    .observeOn(KwaiSchedulers.ASYNC);
        }
    }

    private static boolean isLrcDownloadSuccessful(DownloadTask task) {
        return task.isSuccessful();
    }

    private static File toLrcFile(DownloadTask task) {
        return new File(task.getTargetPath());
    }

    /**
     * Reads and parses the file, then keeps only the window from 0 to 17 * 1000 = 17000 ms. A
     * result with no lines, or any exception, gives the placeholder.
     */
    private Lyrics parseLyrics(File file) {
        try {
            final String content = FileUtils2.readString(file);
            Lyrics lyrics = new LyricsParser().parse(content);
            if (lyrics != null && !CollectionUtils.isEmpty(lyrics.mLines)) {
                return LyricsUtils.clipLyrics(lyrics, 0L, 17 * 1000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emptyLyrics;
    }

    void publishMusic(MusicInfo musicInfo) {
        // If a music screen is already open, the result goes back to it instead of opening the
        // entrance menu.
        if (ModuleLoader.getModule(MusicModuleBridge.class).existMusicActivity()) {
            ModuleLoader.getModule(MusicModuleBridge.class).bringMusicInfoBack(musicInfo);
        } else {
            openProductEntrance(musicInfo);
        }
    }

    private void openProductEntrance(MusicInfo musicInfo) {
        MusicTagIntentParams params = getModel();
        FragmentManager fragmentManager = getContext2().activity.getSupportFragmentManager();
        ProductEntranceParams productEntranceParams = new ProductEntranceParams();
        // For a UGC sound, the author and cover fields are copied into UgcParams. Blank avatar,
        // photo URL and duration on the Music are filled from the UGC data.
        if (MusicTagHelper.hasSoundPhotoId(params.mUgcMusic)) {
            productEntranceParams.entranceId = "ugc_music";
            UgcParams ugcParams = new UgcParams();
            ugcParams.mHasUgcSound = true;
            ugcParams.mSoundPhotoId = params.mUgcMusic.mSoundPhotoId;
            ugcParams.mSoundAuthorAvatar = params.mUgcMusic.mSoundAuthorAvatar;
            ugcParams.mSoundAuthorName = params.mUgcMusic.mSoundAuthorName;
            ugcParams.mUgcSoundCover = params.mUgcMusic.mUgcSoundCover;
            productEntranceParams.ugcParams = ugcParams;

            Music music = musicInfo.mMusic;
            if (music != null) {
                if (TextUtils.isEmpty(music.mAvatarUrl) && !CollectionUtils.isEmpty(params.mUgcMusic.mUgcSoundCover)) {
                    music.mAvatarUrl = params.mUgcMusic.mUgcSoundCover[0].mUrl;
                }
                if (TextUtils.isEmpty(music.photoUrl) && !TextUtils.isEmpty(params.mUgcMusic.mPhotoUrl)) {
                    music.photoUrl = params.mUgcMusic.mPhotoUrl;
                }
                if (music.mDuration <= 0) {
                    // Whole seconds are truncated, so a clip of 15500 ms gives 15.
                    music.mDuration = TimeUnit.MILLISECONDS.toSeconds(musicInfo.mClipInfo.mDuration);
                }
            }
        } else {
            productEntranceParams.entranceId = "music";
        }
        productEntranceParams.music = musicInfo;
        ModuleLoader.getModule(ProductEntranceModuleBridge.class).showProductEntranceMenu(fragmentManager, productEntranceParams);
    }
}
