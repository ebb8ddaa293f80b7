/*
 * Drives sharing of one feed item from a bottom sheet. onPrepare shows a primary platform row and
 * a secondary link row, and for logged-in users it appends up to three friends once they load. A
 * tap either sends straight to a friend through the private-message platform, or goes to
 * onPlatformStep with a platform view id. onPlatformResult then builds a tracked photo URL and
 * branches: link items take a short-link fetch behind a loading dialog, FRIENDS opens the contact
 * picker, and the rest ask for storage permission and generate a share file for the platform or a
 * system send intent. The fields shareItemId, platformId, progress, shareParams and imageShareTask
 * carry state across these asynchronous steps.
 */
package com.dalrario.kwik.share.presenter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.dialog.BottomShareDialog;
import com.dalrario.kwik.share.log.ShareEvent;
import com.dalrario.kwik.experiment.rating.RatingScheduler;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.log.analytics.AnalyticsEvents;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.share.ShareAction;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.retrofit.urls.WebApiTools;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.fragment.SharePlatformDialogFragment;
import com.dalrario.kwik.share.log.ShareLogUtils;
import com.dalrario.kwik.share.model.ShareListInfo;
import com.dalrario.kwik.share.platform.PlatformShare;
import com.dalrario.kwik.share.platform.PlatformShareFactory;
import com.dalrario.kwik.share.platform2.PrivateMessageShare;
import com.dalrario.kwik.share.api3.ShareApi;
import com.dalrario.kwik.share.util.FeedShareFileGenerator;
import com.dalrario.kwik.share.util.ShareLogListener;
import com.dalrario.kwik.share.util.ShareFileUris;
import com.dalrario.kwik.share.util.ShareItem;
import com.dalrario.kwik.share.util.ShareListLoader;
import com.dalrario.kwik.share.util.ShortLinkFetcher;
import com.dalrario.kwik.share.util.ShareUtils;
import com.dalrario.kwik.util.PermissionRequester;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.kwik.util.feedurl.FeedUrl;
import com.dalrario.util.ClipboardUtil;
import com.dalrario.util.LocaleUtils;
import com.dalrario.util.MimeTypeUtil;
import com.dalrario.util.UrlUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * shareContent, activity, shareLogger and the onSuccess/onError/onCancel hooks used throughout
 * come from BaseSharer; feed holds the same constructor argument.
 */
class FeedSharePresenter extends BaseSharer<Feed> {
    private Feed feed;
    /**
     * ShareItem value id of the current share: set from the feed's kind at construction,
     * overwritten by each dialog tap, and read by URL building, logging and the branches in
     * onPlatformResult.
     */
    int shareItemId;

    PlatformShare.ShareParams shareParams;

    /**
     * Last value from onProgressChanged; reset to 0 when an image share starts and pushed to the
     * generator in onShareStart.
     */
    float progress;

    FeedShareFileGenerator imageShareTask;
    Disposable shareDisposable;
    /**
     * View id chosen in onPlatformResult; doShare reads it to pick between the platform's own file
     * share and a generic send intent.
     */
    int platformId = R.id.platform_id_more;
    /**
     * Friends shown in the dialog, at most three, kept so shareToFriend can map a tapped item's
     * label back to its ShareListInfo.
     */
    private List<ShareListInfo> friendShareList = new ArrayList<>();

    FeedSharePresenter(HostActivity activity, Feed feed) {
        super(activity, feed);
        this.feed = feed;
        // mUser, mPhoto and mPassBack are dereferenced here, so a feed lacking any of them throws
        // during construction.
        shareLogger.setAuthorId(feed.mUser.mId).setPhotoId(feed.mPhoto.mId).setExpTag(feed.mPassBack.mExpTag);
        if (FeedUtils.isImageSet(feed)) {
            // In the share log, content type 3 marks an image set and 2 covers every other feed.
            shareLogger.setContentType(3);
        } else {
            shareLogger.setContentType(2);
        }
        // 默认分享类型
        updateShareItemId();
    }

    /**
     * Image set is checked before video, so a feed that is neither falls back to LINK.
     */
    private void updateShareItemId() {
        if (FeedUtils.isImageSet(feed)) {
            shareItemId = ShareItem.IMAGE.mValueId;
        } else if (FeedUtils.isVideo(feed)) {
            shareItemId = ShareItem.VIDEO.mValueId;
        } else {
            shareItemId = ShareItem.LINK.mValueId;
        }
    }

    private static String buildPhotoUrl(String userId, String photoId) {
        // For userId "12" and photoId "34" the path passed on is "photo/12/34".
        return WebApiTools.buildUrl("photo/" + userId + "/" + photoId, 4);
    }

    @Override
    protected SharePlatformDialogFragment createPanel() {
        return null;
    }

    /**
     * The first click listener serves the primary row, the second the secondary link row; no
     * cancel listener is given.
     */
    @Override
    public void onPrepare(ShareAction.ShareListener listener) {
        // 选择分享平台
        showShareDialog(getDefaultShareItems(), getFeedShareItems(shareContent), showValue -> handleDialogShare(listener, showValue), showValue -> handleCopyLinkOrMore(listener, showValue), null);
    }

    /**
     * For the three named platform items and FRIENDS, the tapped id only picks the route:
     * updateShareItemId then resets shareItemId to the feed's own kind, so the share still carries
     * image, video or link content. MORE keeps the MORE id, and an unknown id does nothing.
     */
    private void handleDialogShare(ShareAction.ShareListener listener, BottomShareDialog.ShareItem2 showValue) {
        shareItemId = showValue.getId();
        if (shareItemId == ShareItem.FACEBOOK.mValueId) {
            updateShareItemId();
            onPlatformStep(R.id.platform_id_facebook, listener);
        } else if (shareItemId == ShareItem.WHATSAPP.mValueId) {
            updateShareItemId();
            onPlatformStep(R.id.platform_id_whatsapp, listener);
        } else if (shareItemId == ShareItem.INSTAGRAM.mValueId) {
            updateShareItemId();
            onPlatformStep(R.id.platform_id_instagram, listener);
        } else if (shareItemId == ShareItem.FRIENDS.mValueId) {
            updateShareItemId();
            // Friend taps skip onPlatformStep and send immediately.
            shareToFriend(showValue);
        } else if (shareItemId == ShareItem.MORE.mValueId) {
            onPlatformStep(R.id.platform_id_more, listener);
        }
    }

    /**
     * COPY_LINK bumps the rating counter and uses the copy-link platform id; every other secondary
     * item, such as GIF or LINK, goes through the "more" id with shareItemId left at the tapped
     * value.
     */
    private void handleCopyLinkOrMore(ShareAction.ShareListener listener, BottomShareDialog.ShareItem2 showValue) {
        shareItemId = showValue.getId();
        if (shareItemId == ShareItem.COPY_LINK.mValueId) {
            RatingScheduler.incrementSecondCounter();
            onPlatformStep(R.id.platform_id_copylink, listener);
        } else {
            onPlatformStep(R.id.platform_id_more, listener);
        }
    }

    /**
     * A friend matches when its mId equals the label set in populateFriends; only the first match
     * is sent, and no match sends nothing.
     */
    private void shareToFriend(BottomShareDialog.ShareItem2 showValue) {
        for (ShareListInfo shareFriend : friendShareList) {
            if (!TextUtils.equals(shareFriend.mId, showValue.getLabel())) {
                continue;
            }
            ShareLogUtils.logShareToFriend(shareFriend, feed);
            // The outcome on this path shows up only as the toasts below; shareLogger and the
            // ShareAction listener are not told.
            PlatformShare.ShareParams params = new PlatformShare.ShareParams();
            params.setData(shareContent);

            // The cast assumes the factory returns a PrivateMessageShare for the IM id.
            PlatformShare platform = PlatformShareFactory.create(R.id.platform_id_kwai_im, activity);
            ((PrivateMessageShare) platform).shareToTarget(params, new PlatformShare.ShareResultListener() {
                @Override
                public void onSuccess(PlatformShare platform, Map<String, Object> extraLogParams) {
                    ToastUtil.normal(ResourceUtils.getString(R.string.share_success));
                }

                @Override
                public void onError(Throwable error, Map<String, Object> extraLogParams) {
                    ToastUtil.normal(ResourceUtils.getString(R.string.share_failed));
                }

                @Override
                public void onCancel(PlatformShare platform, Map<String, Object> extraLogParams) {
                    ToastUtil.normal(ResourceUtils.getString(R.string.share_canceled));
                }
            }, shareFriend);
            break;
        }
    }

    /**
     * The dialog shows these primary items in the order they are added.
     */
    private ShareItem[] getDefaultShareItems() {
        List<ShareItem> showItemList = new ArrayList<>();
        showItemList.add(ShareItem.WHATSAPP);
        showItemList.add(ShareItem.FACEBOOK);
        showItemList.add(ShareItem.INSTAGRAM);
        showItemList.add(ShareItem.MORE);
        ShareItem[] showItems = new ShareItem[showItemList.size()];
        return showItemList.toArray(showItems);
    }

    /**
     * GIF is offered only when ShareUtils allows it for this feed, and it comes before LINK and
     * COPY_LINK.
     */
    private ShareItem[] getFeedShareItems(Feed feed) {
        List<ShareItem> showItemList = new ArrayList<>();
        if (ShareUtils.isGifSupported(feed)) {
            showItemList.add(ShareItem.GIF);
        }
        showItemList.add(ShareItem.LINK);
        showItemList.add(ShareItem.COPY_LINK);
        ShareItem[] showItems = new ShareItem[showItemList.size()];
        return showItemList.toArray(showItems);
    }


    /**
     * Returns silently when the factory gives no platform for viewId or there is no content.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onPlatformResult(int viewId, int shareType, ShareAction.ShareListener listener) {
        PlatformShare platform = PlatformShareFactory.create(viewId, activity);
        if (platform == null || shareContent == null) {
            return;
        }
        // Only this platform falls back to the generic "more" one when unavailable; other missing
        // apps reach the not-installed error at the end.
        if (viewId == R.id.platform_id_whatsapp && !platform.isAvailable()) {
            viewId = R.id.platform_id_more;
            platform = PlatformShareFactory.create(viewId, activity);
        }
        // setPlatformId receives shareType, while the platformId field receives the view id.
        setPlatformId(shareType);
        platformId = viewId;
        shareLogger.setSource(shareType).setPlatform(platform.getPlatformName());
        shareLogger.setVideoFormat(ShareUtils.getLogItemType(shareItemId));
        // The short URL is empty here because the link is built only on the next step.
        onPrepareShare(platform, "");
        // generate share url
        String realShareUrl = buildShareUrl(shareContent.mUser.mId, shareContent.mPhoto.mId, shareContent.mPassBack.mTrackId, platform.getPlatformName(), ShareUtils.getUrlItemType(shareItemId));
        // The server report and analytics happen before the branches, so the share is counted even
        // if permission is later denied or the user cancels.
        reportShare(shareContent.mPhoto.mId, "system_share");
        AnalyticsEvents.logVideoShare(shareContent, 0);

        // Link items need no generated file: they take the short-link path and stop here.
        if (shareItemId == ShareItem.COPY_LINK.mValueId ||
                shareItemId == ShareItem.LINK.mValueId) {
            shareLink(realShareUrl, listener);
            return;
        }
        // A FRIENDS item hands the platform to the contact picker in shareToUser instead of
        // generating a file.
        if (shareItemId == ShareItem.FRIENDS.mValueId) {
            shareToUser(platform, shareContent, listener);
            return;
        }
        // The file share needs storage permission: granting leads to startImageShare, denial
        // reports "no permission" as an error.
        if (platform.isAvailable()) {
            // 安装了该应用
            final PlatformShare targetPlatform = platform;
            PermissionRequester.requestStorage(activity,
                    () -> shareWithImage(targetPlatform, realShareUrl),
                    () -> handlePermissionDenied(targetPlatform));
            return;
        }
        ToastUtil.error(R.string.share_not_install);
        onError(platform, null, "app not install");
    }

    private void shareWithImage(PlatformShare targetPlatform, String realShareUrl) {
        startImageShare(targetPlatform, realShareUrl);
    }

    private void handlePermissionDenied(PlatformShare targetPlatform) {
        onError(targetPlatform, null, "no permission");
    }

    private void reportShare(String photoId, String tag) {
        if (TextUtils.isEmpty(photoId)) {
            return;
        }
        // The server call is not awaited; a failure only prints and posts a ShareEvent carrying
        // the error, while the plain ShareEvent below is posted at once.
        ServiceRegistry.getApiService().sharePhoto(photoId, tag).subscribe(Functions.emptyConsumer(), throwable -> logShareError(photoId, throwable));
        EventBus.getDefault().post(new ShareEvent(photoId));
    }

    private static void logShareError(String photoId, Throwable throwable) {
        throwable.printStackTrace();
        EventBus.getDefault().post(new ShareEvent(photoId, throwable));
    }

    /**
     * Each call builds a new generator and replaces any earlier one in imageShareTask.
     * onLinkResult must run before onTextResult, because the latter writes into the shareParams
     * the former creates.
     */
    private void startImageShare(final PlatformShare platform, final String realShareUrl) {
        progress = 0;
        imageShareTask = new FeedShareFileGenerator(activity, shareContent, realShareUrl, shareItemId);
        // isSkipProgress is false here; subclasses may override it.
        imageShareTask.setGenerating(isSkipProgress());
        imageShareTask.setListener(new ShareLogListener(shareLogger, shareItemId) {
            @Override
            public void onLinkResult(boolean success, Throwable error, String photoUrl) {
                super.onLinkResult(success, error, photoUrl);
                shareParams = new PlatformShare.ShareParams();
                shareParams.url = photoUrl;
                // With an empty photoUrl, buildShareText falls back to the long tracked URL.
                shareParams.text = buildShareText(photoUrl, shareContent, platform.getPlatformName(), ShareUtils.getUrlItemType(shareItemId));
            }

            @Override
            public void onShareStart() {
                super.onShareStart();
                // Pushes the latest stored progress, so values that came in before the task
                // started listening are not lost.
                imageShareTask.updateDownloadProgress(progress);
            }

            @Override
            public void onCallbackResult(boolean success, Throwable error, FeedUrl photoUrl) {
                super.onCallbackResult(success, error, photoUrl);
                if (!success) {
                    ToastUtil.error(R.string.network_unavailable);
                }
            }

            @Override
            public void onTextResult(boolean success, String photoPath) {
                super.onTextResult(success, photoPath);
                if (success) {
                    // Success is logged before the file is handed off, and the caption text is
                    // also copied to the clipboard.
                    onSuccess(null, null);
                    shareParams.file = new File(photoPath);
                    copyToClipboard(shareParams.text);
                    doShare(shareParams, null);
                } else {
                    ToastUtil.error(R.string.share_err);
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
                ToastUtil.error(R.string.share_err);
            }
        });
        imageShareTask.startShare();
    }

    /**
     * Progress may come in before imageShareTask exists; it is kept in the field and applied on
     * onShareStart.
     */
    @Override
    public void onProgressChanged(float progress) {
        this.progress = progress;
        if (imageShareTask != null) {
            imageShareTask.updateDownloadProgress(progress);
        }
    }

    /**
     * The picker's outcome goes to both the base hooks and the outer listener; cancel reaches the
     * listener as onComplete. On success and error the recipient is read from extraLogParams under
     * "share_to_user", so that map is dereferenced.
     */
    private void shareToUser(PlatformShare platform, Feed shareContent, ShareAction.ShareListener listener) {
        PlatformShare.ShareParams params = new PlatformShare.ShareParams();
        params.data = shareContent;
        // The cast assumes the platform is the private message one, which picks the contacts.
        ((PrivateMessageShare) platform).shareToGroup(params, new PlatformShare.ShareResultListener() {
            @Override
            public void onSuccess(PlatformShare sharedPlatform, Map<String, Object> extraLogParams) {
                shareLogger.setShareToUser((String) extraLogParams.get("share_to_user"));
                FeedSharePresenter.this.onSuccess(platform, "");
                if (listener != null) {
                    listener.onSuccess(platform.getPlatformId(), extraLogParams);
                }
            }

            @Override
            public void onError(Throwable error, Map<String, Object> extraLogParams) {
                shareLogger.setShareToUser((String) extraLogParams.get("share_to_user"));
                FeedSharePresenter.this.onError(platform, "", error.getMessage());
                if (listener != null) {
                    listener.onError(error, extraLogParams);
                }
            }

            @Override
            public void onCancel(PlatformShare sharedPlatform, Map<String, Object> extraLogParams) {
                FeedSharePresenter.this.onCancel(platform, "");
                if (listener != null) {
                    listener.onComplete(platform.getPlatformId(), extraLogParams);
                }
            }
        });
    }

    /**
     * Fetches a short link for url while a loading dialog shows; doOnNext reports success for each
     * emitted link, and the callback's onLinkResult copies or sends it.
     */
    @SuppressLint("CheckResult")
    private void shareLink(String url, final ShareAction.ShareListener listener) {
        ShareLogListener callback = new ShareLogListener(shareLogger, shareItemId) {
            @Override
            public void onLinkResult(boolean success, Throwable error, String shortUrl) {
                super.onLinkResult(success, error, shortUrl);
                copyOrShareLink(shortUrl, listener);
            }
        };
        RxLoadingTransformer.LoadingOptions builder = new RxLoadingTransformer.LoadingOptions(activity);
        builder.setMessageResId(R.string.sharing);
        // Touching outside cannot close the dialog, so leaving it goes through the cancel
        // listener, which disposes the fetch.
        builder.setCanceledOnTouchOutside(false);
        builder.setOnCancelListener(dialog -> onLoadingCancel(url, dialog));
        shareDisposable = ShortLinkFetcher.fetchShortLink(url, callback)
                .doOnNext(s -> shareLinkToUser(s))
                .compose(new RxLoadingTransformer<>(builder))
                .subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);
    }

    /**
     * Disposing and clearing the subscription stops a late link from being delivered; the cancel
     * is then logged with the long URL.
     */
    private void onLoadingCancel(String url, DialogInterface dialog) {
        if (shareDisposable != null) {
            shareDisposable.dispose();
            shareDisposable = null;
        }
        onCancel(null, url);
    }

    private void shareLinkToUser(String url) {
        onSuccess(null, url);
    }

    /**
     * The caption's fallback URL is built with "share_copylink" as platform name. LINK sends the
     * text through sendText, COPY_LINK copies only the URL, and other ids do nothing.
     */
    private void copyOrShareLink(String url, ShareAction.ShareListener listener) {
        PlatformShare.ShareParams params = new PlatformShare.ShareParams();
        params.url = url;
        params.text = buildShareText(url, shareContent, "share_copylink", ShareUtils.getUrlItemType(shareItemId));
        if (shareItemId == ShareItem.LINK.mValueId) {
            shareLinkWithPlatform(params, null);
        } else if (shareItemId == ShareItem.COPY_LINK.mValueId) {
            copyToClipboard(params.url);
        }
    }

    private void shareLinkWithPlatform(PlatformShare.ShareParams params, PlatformShare.ShareResultListener listener) {
        // Link shares record the extra tag "false".
        shareLogger.setExtraTag("false");
        sendText(params, listener);
    }

    private void copyToClipboard(String shortUrl) {
        ClipboardUtil.copy(shortUrl);
        ToastUtil.normal(R.string.copyed_to_clipboard);
    }

    /**
     * A chosen platform other than "more" that is installed shares the file itself; otherwise an
     * ACTION_SEND intent carries the file's MIME type, the caption and a stream URI from
     * ShareFileUris. params.file must be set, as onTextResult does before calling.
     */
    protected void doShare(PlatformShare.ShareParams params, PlatformShare.ShareResultListener listener) {
        if (platformId != R.id.platform_id_more) {
            PlatformShare platform = PlatformShareFactory.create(platformId, activity);
            if (platform.isAvailable()) {
                platform.shareFile(params, listener);
                return;
            }
        }
        String imagePath = params.file.getAbsolutePath();
        String mimeType = MimeTypeUtil.getMimeType(imagePath);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_TEXT, params.text);
        intent.putExtra(Intent.EXTRA_STREAM, ShareFileUris.toShareUri(Activities.getContext(), imagePath));
        startShare(intent, listener);
    }

    /**
     * A non-empty shortUrl is used as is; otherwise the long tracked URL gets the feed's forward
     * params appended. The result formats the author's name and that URL into the title string.
     */
    private String buildShareText(String shortUrl, Feed feed, String platformName, String shareItemType) {
        String currentUrl = shortUrl;
        if (TextUtils.isEmpty(shortUrl)) {
            currentUrl = UrlUtils.appendQueryParams(
                    buildShareUrl(feed.mUser.mId, feed.mPhoto.mId, feed.mPassBack.mTrackId, platformName, shareItemType),
                    feed.mPassBack.mForwardParams);
        }
        return ResourceUtils.getString(R.string.share_photo_title, feed.mUser.mName, currentUrl);
    }

    /**
     * The query carries userId, photoId, llsid, the current time in milliseconds and the language,
     * then ShareApi adds the platform and item type; the timestamp makes each call's URL differ.
     */
    private String buildShareUrl(String userId, String photoId, String llsid, String platformName, String shareItemType) {
        String photoUrl = buildPhotoUrl(userId, photoId);
        Uri.Builder builder = Uri.parse(photoUrl).buildUpon()
                .appendQueryParameter("userId", userId)
                .appendQueryParameter("photoId", photoId)
                .appendQueryParameter("llsid", llsid)
                .appendQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()))
                .appendQueryParameter("language", LocaleUtils.getLanguage());
        ShareApi.addShareParams(builder, platformName, shareItemType);
        return builder.toString();
    }

    @Override
    protected int defaultPlatformId() {
        return 2;
    }

    protected boolean isSkipProgress() {
        return false;
    }

    /**
     * The dialog is shown first; for logged-in users the friend list loads afterwards and is added
     * to the dialog already on screen, while logged-out users see no friends.
     */
    private void showShareDialog(ShareItem[] items, ShareItem[] items2,
                                 BottomShareDialog.OnShareItemClickListener onShareItemClickListener,
                                 BottomShareDialog.OnShareItemClickListener onShareLink,
                                 DialogInterface.OnCancelListener listener) {
        BottomShareDialog.Builder builder = new BottomShareDialog.Builder();
        for (ShareItem shareItem : items) {
            builder.addItem(new BottomShareDialog.ShareItem2(shareItem.mValueId).setIcon(ResourceUtils.getDrawable(shareItem.mIconId)));
        }
        for (ShareItem shareItem : items2) {
            builder.addSecondaryItem(new BottomShareDialog.ShareItem2(shareItem.mValueId).setIcon(ResourceUtils.getDrawable(shareItem.mIconId)));
        }
        builder.setShareListener(onShareItemClickListener);
        builder.setSecondaryShareListener(onShareLink);
        builder.setTitle(R.string.share_to);
        builder.setOnCancelListener(listener);
        final BottomShareDialog dialog = builder.build();
        dialog.show(activity.getSupportFragmentManager(), "share_type");

        // load friend list
        if (!Me.getInstance().isLoggedIn()) {
            return;
        }
        ShareListLoader.loadShareTargets(new ShareListLoader.ShareListCallback() {
            @Override
            public void onShareListLoaded(List<ShareListInfo> friendList) {
                populateFriends(friendList, dialog);
            }
        });
    }

    /**
     * A null or empty list leaves the earlier friends and the dialog untouched; otherwise the list
     * is cleared first so repeated loads do not pile up.
     */
    private void populateFriends(List<ShareListInfo> allShareList, BottomShareDialog dialog) {
        if (allShareList == null || allShareList.size() <= 0) {
            return;
        }
        friendShareList.clear();
        int count = 0;
        for (ShareListInfo shareFriend : allShareList) {
            // The pre-increment lets counts 1 to 3 in, so a fourth friend ends the loop.
            if (++count > 3) {
                break;
            } else {
                friendShareList.add(shareFriend);
            }
        }
        List<BottomShareDialog.ShareItem2> friendShareItemList = new ArrayList<>();
        for (ShareListInfo shareFriend : friendShareList) {
            friendShareItemList.add(new BottomShareDialog.ShareItem2(R.string.message_share_to_friend, shareFriend.mName).setIconUrl(shareFriend.mAvatarUrl).setLabel(shareFriend.mId));
        }
        dialog.addItems(friendShareItemList);
    }
}
