/*
 * Shares a locally stored video file directly with installed apps instead of sharing a link. The
 * constructor tags the share log with the author, the video id and a content type derived from the
 * file path. createPanel offers only platforms whose apps can receive the file's MIME type.
 * onPlatformResult asks for share permission first. onPrepare then checks the app and the file,
 * copies the file into the movies directory and hands the copy to the platform.
 */
package com.dalrario.kwik.share.presenter;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.profile.download.VideoFiles;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.fragment.SharePlatformDialogFragment;
import com.dalrario.kwik.share.platform.PlatformShare;
import com.dalrario.kwik.share.platform.PlatformShareFactory;
import com.dalrario.kwik.share.util.SharePlatformHelper;
import com.dalrario.kwik.share.util.SharePlatformOrder;
import com.dalrario.kwik.module.impl.share.ShareAction;
import com.dalrario.kwik.util.PermissionRequester;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.MimeTypeUtil;
import com.dalrario.util.io.FileExtensions;
import com.dalrario.util.io.FileUtils2;
import com.dalrario.util.io.MediaTypeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shares the video file itself with apps able to receive it.
 */
class VideoShareHandler extends BaseSharer<Video> {

    VideoShareHandler(HostActivity activity, Video video) {
        super(activity, video);

        shareLogger.setAuthorId(video.mAuthor.mId).setPhotoId(video.mId);
        // Video and GIF paths both get content type 2, and a GIF also sets the video format to
        // gif. Any other path gets 3. The checks run in that order.
        if (MediaTypeUtil.isVideo(VideoFiles.getVideoPath(video))) {
            shareLogger.setContentType(2);
        } else if (MediaTypeUtil.isGif(VideoFiles.getVideoPath(video))) {
            shareLogger.setContentType(2);
            shareLogger.setVideoFormat("gif");
        } else {
            shareLogger.setContentType(3);
        }
    }

    @Override
    protected SharePlatformDialogFragment createPanel() {
        List<Integer> availablePlatforms = getAvailablePlatforms();
        SharePlatformOrder.sortByPreference(availablePlatforms);
        // The more entry is appended after sorting so that it always stays last.
        availablePlatforms.add(R.id.platform_id_more);
        return SharePlatformHelper.createFragment(availablePlatforms);
    }

    private List<Integer> getAvailablePlatforms() {
        List<Integer> result = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        // Activities that accept the file's MIME type are found with an intent that carries only a
        // type. Their process names are collected without duplicates.
        String path = new File(VideoFiles.getVideoPath(shareContent)).getAbsolutePath();
        String typeImage = MimeTypeUtil.getMimeType(path);
        Intent intent = new Intent();
        intent.setType(typeImage);
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(intent, 0)) {
            if (!packages.contains(info.activityInfo.processName))
                packages.add(info.activityInfo.processName);
        }
        // Each of five fixed package names maps to one platform id. Results follow this fixed
        // order until sortByPreference reorders them.
        if (packages.contains("com.facebook.katana"))
            result.add(R.id.platform_id_facebook);
        if (packages.contains("com.whatsapp"))
            result.add(R.id.platform_id_whatsapp);
        if (packages.contains("com.facebook.orca"))
            result.add(R.id.platform_id_messenger);
        if (packages.contains("com.lenovo.anyshare"))
            result.add(R.id.platform_id_shareit);
        if (packages.contains("com.instagram.android"))
            result.add(R.id.platform_id_instagram);
        return result;
    }

    @Override
    public void onPlatformResult(final int tag, final int platformId, ShareAction.ShareListener listener) {
        setPlatformId(platformId);
        final PlatformShare platformShare = PlatformShareFactory.create(tag, activity);
        // A missing platform or missing content returns without logging or an error callback.
        if (null == platformShare || null == shareContent)
            return;

        shareLogger.setPlatform(platformShare.getPlatformName()).setSource(getPlatformId());
        // An empty link is logged because this flow sends the file rather than a URL.
        onPrepareShare(platformShare, "");

        // If permission is granted, onPrepare runs via shareAfterCheck. If it is denied, a
        // no-permission error is reported.
        PermissionRequester.requestSharePermissionWithCallbacks(activity, () -> shareAfterCheck(platformShare), this::onNoPermission);
    }

    private void shareAfterCheck(final PlatformShare platformShare) {
        onPrepare(platformShare);
    }

    private void onNoPermission() {
        onError(null, null, "no permission");
    }

    void onPrepare(PlatformShare platformShare) {
        // Availability is checked before the file, so a missing app reports app not install even
        // when the file is also absent. Both errors pass a null platform and link.
        if (!platformShare.isAvailable()) {
            ToastUtil.error(R.string.share_not_install);
            onError(null, null, "app not install");
            return;
        }

        File file = new File(VideoFiles.getVideoPath(shareContent));
        if (!file.exists()) {
            onError(null, null, "file not exist");
            return;
        }

        PlatformShare.ShareParams shareParams = new PlatformShare.ShareParams();
        // The platform receives a copy in the movies directory, not the original. The link field
        // carries the video id, and cropToSquare is set to true.
        File fileCopy = copyToShareDir(file);
        shareParams.file = fileCopy;
        shareParams.link = shareContent.mId;
        shareParams.cropToSquare = true;

        platformShare.shareFileContent(shareParams, null);
        onSuccess(platformShare, "");
    }

    private File copyToShareDir(File file) {
        // The name joins the uvideo_ prefix, an extra underscore, the default locale country and
        // the result of getFileName. For example, country US and a getFileName result of a.mp4
        // give uvideo__US_a.mp4.
        String fileName = "uvideo_" + "_" + Locale.getDefault().getCountry() + "_" + FileExtensions.getFileName(file.getPath());
        File fileCopy = new File(AppDirectories.getMoviesDir(), fileName);
        FileUtils2.copyFile(file, fileCopy);
        return fileCopy;
    }

    @Override
    protected int defaultPlatformId() {
        return 8;
    }
}
