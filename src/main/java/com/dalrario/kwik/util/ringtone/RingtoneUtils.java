/*
 * Static helpers shared by both ringtone managers: getting permission to write system settings,
 * naming and locating ringtone MP3s in the app's music directory, building the download task and
 * the UgcMusic description that clipping uses, and checking the network with an error toast.
 * getRingtonePath and createDownloadTask produce the same directory and file name from the same
 * title, so the managers find an already saved file instead of fetching it again.
 * requestWriteSettings picks the settings screen on Android M and later and a runtime permission
 * request on older versions, while hasWriteSettings makes the same distinction synchronously.
 */
package com.dalrario.kwik.util.ringtone;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.dalrario.download.DownloadTask;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.UgcMusic;
import com.dalrario.kwik.model.UgcSound;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.NetworkUtil;
import com.dalrario.util.StringUtils3;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.List;

public final class RingtoneUtils {

    public static Observable<Boolean> requestWriteSettings() {
        HostActivity activity = Activities.getTopActivity();
        // With no top activity the result is a single false without asking the user.
        if (activity == null) return Observable.just(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and later the permission is granted through the system settings screen, not
            // through a runtime permission dialog.
            return Observable.create(emitter -> launchWriteSettings(activity, emitter));

        } else {
            // Below M the runtime permission result is reduced to its granted flag.
            return PermissionChecker.requestPermission(activity, Manifest.permission.WRITE_SETTINGS)
                    .map(permission -> permission.granted);
        }
    }

    private static void launchWriteSettings(HostActivity activity, ObservableEmitter<Boolean> emitter) {
        // When settings are already writable, true is emitted at once; otherwise the settings
        // screen opens with request code 100 and the emitter answers when it returns.
        if (!Settings.System.canWrite(activity)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));

            activity.startActivityForCallback(intent, 100, (requestCode, resultCode, data) -> {
                onWriteSettingsResult(activity, emitter, requestCode, resultCode, data);
            });

        } else {
            emitter.onNext(true);
            Log.i("RingtoneUtils", "-permission-success-- ");
        }
    }

    private static void onWriteSettingsResult(HostActivity activity, ObservableEmitter<Boolean> emitter, int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored and emit nothing; the emitter is never
        // completed.
        if (requestCode == 100) {
            if (Settings.System.canWrite(activity)) {
                emitter.onNext(true);
                Log.i("RingtoneUtils", "onActivityCallback-permission-success: ");
            } else {
                Log.i("RingtoneUtils", "onActivityCallback-permission-fail: ");
                emitter.onNext(false);
            }
        }
    }

    public static boolean hasWriteSettings(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(context);
        } else {
            // Unlike requestWriteSettings this never prompts and only reports the current state.
            return PermissionChecker.isPermissionGranted(context, Manifest.permission.WRITE_SETTINGS);
        }
    }

    public static UgcMusic buildUgcMusic(Feed feed) {
        // Null when the feed has no sound; the managers pass the result straight to UgcClipUtils.
        if (feed == null || feed.mPhoto == null || feed.mPhoto.mUgcSound == null) {
            return null;
        }
        File videoFile = FeedUtils.getBestCdnFile(feed);
        // The first rate item is taken without a size check, so the list must not be empty.
        List<CDNUrl> urls = FeedUtils.getRateItemsOrDefault(feed).get(0).mUrls;
        String photoUrl = CollectionUtils.isEmpty(urls) ? "" : urls.get(0).mUrl;
        UgcMusic ugcMusic = new UgcMusic();
        ugcMusic.mSoundPhotoId = feed.mPhoto.mUgcSound.mId;
        ugcMusic.mSoundAuthorName = feed.mPhoto.mUgcSound.mAuthorName;
        // A locally cached CDN file marks the music as a local video and supplies its path;
        // otherwise the path is empty.
        ugcMusic.mIsLocalVideo = videoFile != null;
        ugcMusic.mPhotoUrl = photoUrl;
        ugcMusic.mLocalVideoPath = videoFile != null ? videoFile.getAbsolutePath() : "";
        ugcMusic.mUgcMusicCover = getCoverUrl(feed);
        return ugcMusic;
    }

    public static DownloadTask.Builder createDownloadTask(String url, String title) {
        return new DownloadTask.Builder(url)
                .setDirectory(getRingtoneDir())
                .setFilename(toFileName(title) + ".mp3");
    }

    public static String getCoverUrl(Feed photo) {
        // The sound's first cover URL is preferred, then the music avatar URL, then an empty
        // string.
        if (FeedUtils.hasUgcSound(photo) && !CollectionUtils.isEmpty(getCoverCdnUrls(photo))) {
            return getCoverCdnUrls(photo)[0].mUrl;
        }
        if (photo.mPhoto.mMusic != null) {
            return StringUtils3.toStringOrEmpty(photo.mPhoto.mMusic.mAvatarUrl);
        }
        return "";
    }

    public static CDNUrl[] getCoverCdnUrls(Feed photo) {
        return photo.mPhoto.mUgcSound != null ? photo.mPhoto.mUgcSound.mCoverCdnUrls : null;
    }

    public static String getRingtoneDir() {
        return AppDirectories.getMusicDir().getAbsolutePath();
    }

    public static String getRingtonePath(String title) {
        return getRingtoneDir() + File.separator + toFileName(title) + ".mp3";
    }

    /**
     * Only path separators are replaced, for example "a\b/c" becomes "a_b_c"; a null title throws.
     */
    private static String toFileName(String title) {
        return title.replace('/', '_').replace('\\', '_');
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static String getSoundTitle(UgcSound ugcSound) {
        return ugcSound != null ? ugcSound.mAuthorName + "'s sound" : "";
    }

    public static String getSoundTitleWithId(UgcSound ugcSound) {
        // Unlike getSoundTitle, the sound id is appended, so author "Ann" with id 123 gives "Ann's
        // sound123" and sounds by the same author get distinct files.
        return ugcSound != null ? ugcSound.mAuthorName + "'s sound" + ugcSound.mId : "";
    }

    public static boolean checkNetworkAvailable() {
        if (NetworkUtil.isNetworkAvailable()) {
            return true;
        } else {
            // The failure toast is shown here, so callers only need to report the error.
            ToastUtil.error(R.string.network_failed_tip);
            return false;
        }
    }
}
