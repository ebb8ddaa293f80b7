/*
 * Drives the post button of the publish screen. It styles the button, cancels the pending publish
 * task on back press or on a PublishEvent, and on click checks login and network before
 * publishing. Publishing is one Rx chain on the ASYNC scheduler: it turns the chosen cover
 * progress into a frame, renders that frame and saves it as a JPEG, waits for Fresco to cache it,
 * then builds the encode and upload requests and submits them to PublishManager. The returned task
 * id is kept for later cancellation. A nested listener can share the resulting feed to the last
 * used platform.
 */
package com.dalrario.kwik.publish.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.PublishPrefs;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.app.base.result.ActivityResultCallback;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.config.flags.ConfigFlags;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.draft.value.DraftRemovedEvent;
import com.dalrario.kwik.draft.storage.DraftManager;
import com.dalrario.kwik.event.PublishSuccessEvent;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.media.edit.SubTitleEffectController;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.MoveEffectPoint;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.UgcParams;
import com.dalrario.kwik.module.impl.share.ShareLauncher;
import com.dalrario.kwik.mosaic.MosaicAction;
import com.dalrario.kwik.mosaic.MosaicConverter;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.publish.PublishFeeds;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.PublishRequest;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.kwik.publish.R;
import com.dalrario.kwik.publish.draft.PublishMetaBuilder;
import com.dalrario.kwik.publish.encode.EncodeRequest;
import com.dalrario.kwik.publish.encode.PublishConfigs;
import com.dalrario.kwik.publish.analytics.PublishLogger;
import com.dalrario.kwik.publish.presenter.context.PresenterContext;
import com.dalrario.kwik.publish.presenter.event.PublishEvent;
import com.dalrario.kwik.publish.presenter.model.PublishParams;
import com.dalrario.kwik.publish.upload.UploadRequest;
import com.dalrario.kwik.publish.upload.WifiRetryUploadManager;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.sticker.util.StickerEffects;
import com.dalrario.kwik.sticker.text.TextStickerAction;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.kwik.util.FileNameUtil;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.BitmapSaver;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.view.ViewClickBinder;
import com.kwai.video.clipkit.FilterChain;
import com.kwai.video.clipkit.MoveEffectFilter;
import com.kwai.video.clipkit.RegionEffectFilter;
import com.kwai.video.editorsdk2.EditorSdk2Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.wysaid.nativePort.CGEMoveEffectWrapper;

public final class PostPresenter extends BasePublishPresenter {

    ViewGroup postLayout;
    ImageView postIcon;
    /**
     * Id returned by PublishManager.submit in startUpload. Until then it holds the long default 0,
     * and both cancel paths pass whatever value it has at that moment.
     */
    long publishTaskId;

    private TextView postText;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        postLayout = findView(R.id.post_layout);
        postIcon = (ImageView) findView(R.id.post_icon);
        postText = (TextView) findView(R.id.post_text);
    }

    /**
     * The layout's own background on the post button is its custom style.
     */
    private boolean hasCustomStyle() {
        return postLayout.getBackground() != null;
    }

    @Override
    protected void onModelBound(PublishParams params, PresenterContext context) {
        super.onModelBound(params, context);
        // Only a layout with no background gets the default rounded fill, tinted icon and contrast
        // text colour; a background that is already set counts as a custom style and is left
        // unchanged.
        if (!hasCustomStyle()) {
            postLayout.setBackground(DesignDrawables.roundRectFillResource(R.color.color_ff8000, ResourceUtils.getDimension(R.dimen.radius_4)));
            postIcon.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_universal_post, R.color.color_main_contrast_color));
            postText.setTextColor(ResourceUtils.getColor(R.color.color_main_contrast_color));
        }
        postLayout.setVisibility(View.VISIBLE);
        // Back press and any PublishEvent both cancel the task in publishTaskId together with its
        // files.
        activity.addBackPressListener(this::cancelPublish);
        presenters.register(new Presenter<PublishEvent>() {
            @Override
            public void onEvent(PublishEvent event) {
                PublishManager.getInstance().cancelTaskAndFiles(publishTaskId);
            }
        });
        bindCoverClick();
    }

    private boolean cancelPublish() {
        PublishManager.getInstance().cancelTaskAndFiles(publishTaskId);
        return false;
    }

    void bindCoverClick() {
        ViewClickBinder.bindClick(postLayout, this::onPostClicked);
    }

    private void onPostClicked(Object o) {
        PublishLogger.logPublishClick();

        // There are three cases. A logged-out user is sent to login, and publishing follows only
        // if the result comes back OK and the user is then logged in. With no network an error
        // toast is shown and nothing is published. Otherwise publishing starts at once.
        if (!Me.getInstance().isLoggedIn()) {
            LoginModuleBridge loginModule = ModuleLoader.getModule(LoginModuleBridge.class);
            loginModule.login(activity, 40,
                    ResourceUtils.getString(R.string.post_to_login),
                    new ActivityResultCallback2() {
                        @Override
                        public void onResultOk(Intent data) {
                            if (Me.getInstance().isLoggedIn()) {
                                publish();
                            }
                        }
                    });
        } else if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.error(R.string.network_failed_tip);
        } else {
            publish();
        }
    }

    // 获得选取帧的缩略图并保存
    @SuppressLint("CheckResult")
    void publish() {
        // The steps run in order on the ASYNC scheduler, so the blocking prefetch and the task
        // submission stay off the main thread. An exception from any step, such as the IOException
        // from saving or the InterruptedException from the prefetch wait, skips the remaining
        // steps and goes to showPublishError, so the activity is not finished.
        io.reactivex.Observable.just(getModel().mCoverProgress)
                .map(this::computeCoverFrame)
                .map(this::renderCoverBitmap)
                .map(PostPresenter::saveCoverToFile)
                .doOnNext(this::prefetchCover)
                .map(this::uploadCover)
                .compose(new RxLoadingTransformer<>())
                .subscribeOn(KwaiSchedulers.ASYNC)
                .subscribe(this::finishWithResult, PostPresenter::showPublishError);
    }

    /**
     * mCoverProgress is treated as a fraction of the clip: multiplying it by the frame count and
     * rounding gives a frame index. For example, 0.25 with 10 frames gives 2.5, which Math.round
     * turns into 3.
     */
    private Integer computeCoverFrame(Float progress) {
        return Math.round(progress * coverHelper.getFrameCount());
    }

    private Bitmap renderCoverBitmap(Integer frame) {
        // coverHelper is released right after it produces the one thumbnail the cover needs;
        // nothing later in this chain uses it.
        Bitmap bitmap = coverHelper.requestThumbnail(coverHelper.getTimeAt(frame), true);
        coverHelper.release();
        return bitmap;
    }

    // 封面保存到本地,"filesPath/封面名.jpeg"
    private static String saveCoverToFile(Bitmap bitmap) throws IOException {
        // The file name is the current time in milliseconds, so each publish writes a new file in
        // the app files directory; the absolute path is what the next steps receive.
        File file = new File(AppDirectories.getFilesDir(), System.currentTimeMillis() + ".jpeg");
        BitmapSaver.save(bitmap, file.getAbsolutePath(), 85);
        return file.getAbsolutePath();
    }

    /**
     * Blocks the calling ASYNC thread until Fresco has either cached the saved cover or failed. A
     * failure raises nothing, so publishing continues either way; the subscriber callbacks are
     * delivered on ThreadPools.ioExecutor.
     */
    private void prefetchCover(String filePath) throws InterruptedException {
        // Prefetch the cover image to the bitmap cache and wait for it
        CountDownLatch latch = new CountDownLatch(1);

        // Uri.fromFile 根据文件名 和 字符串 filesPath 得到 封面的 路径
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(filePath)))
                .build();
        // The latch is counted down in onNewResultImpl and onFailureImpl; if the data source reaches neither callback,
        // latch.await blocks this worker thread with no timeout.
        Fresco.getImagePipeline().prefetchToBitmapCache(request, null).subscribe(new BaseDataSubscriber<Void>() {
            @Override
            protected void onFailureImpl(DataSource<Void> dataSource) {
                latch.countDown();
            }

            @Override
            protected void onNewResultImpl(DataSource<Void> dataSource) {
                latch.countDown();
            }
        }, ThreadPools.ioExecutor);
        latch.await();
    }

    /**
     * Submits the publish task and always yields true; finishWithResult ignores the value and only
     * needs an item to arrive.
     */
    private Boolean uploadCover(String coverFilePath) {
        startUpload(coverFilePath);
        return true;
    }

    private void finishWithResult(Boolean success) {
        // 设置返回操作结果
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, "post"));
        // Reached only after startUpload returns without throwing. The screen closes with
        // RESULT_OK and the string "post" as EXTRA_RETURN_RESULT.
        activity.finish();
    }

    private static void showPublishError(Throwable error) {
        // Error path of the publish chain: the error is reported and a build error toast is shown,
        // and the activity is left open.
        ErrorReporter.report(error);
        ToastUtil.error(R.string.movie_build_err);
    }

    private EncodeRequest buildPublishTask() {
        // Returns null when mFilePath already names a file, because nothing then needs encoding.
        // Otherwise it builds an EncodeRequest whose filter chain applies, in this order, the move
        // effect, the mosaic regions and the text stickers, each only when the model has data for
        // it.
        if (!TextUtils.isEmpty(getModel().mFilePath)) {
            return null;
        }
        // 输出路径"filesPath/uniqueName"
        String outputPath = FileNameUtil.uniqueFile(AppDirectories.getFilesDir(), "",
                getModel().mEncodeMediaType == 3 ? ".jpg" : ".mp4", 100);
        // outputPath ends in .jpg when mEncodeMediaType is 3 and in .mp4 for any other value; the
        // same check sets mUploaderType in startUpload.
        File outputFile = new File(outputPath);

        // 效果链表
        FilterChain chain = new FilterChain();
        // Each move point keeps its from and to coordinates. The frame size comes from the
        // project's computed width and height, and the timing comes from mMoveFrameTime.
        if ((getModel().mMoveEffectInfo != null) && !CollectionUtils.isEmpty(getModel().mMoveEffectInfo.mMoveEffectPoints)) {
            List<CGEMoveEffectWrapper.Point> points = new ArrayList<>();
            List<MoveEffectPoint> movePoints = getModel().mMoveEffectInfo.mMoveEffectPoints;
            if (movePoints != null && !movePoints.isEmpty()) {
                for (MoveEffectPoint point : movePoints) {
                    points.add(new CGEMoveEffectWrapper.Point(point.mFromX, point.mFromY, point.mToX, point.mToY));
                }
            }
            MoveEffectFilter.MoveEffectConfig config = new MoveEffectFilter.MoveEffectConfig();
            config.debugEnabled = ConfigFlags.isMoveEffectDebugEnabled();
            config.width = EditorSdk2Utils.getComputedWidth(getModel().mEditorSdkProject);
            config.height = EditorSdk2Utils.getComputedHeight(getModel().mEditorSdkProject);
            config.movePoints = points;
            config.frameTime = getModel().mMoveEffectInfo.mMoveFrameTime;
            chain.addFilter(new MoveEffectFilter(config));
        }

        // Each mosaic action is mapped against mClipResult, and actions for which MosaicConverter
        // returns null are skipped. The region filter is still added even if no entries remain.
        if (!CollectionUtils.isEmpty(getModel().mMosaicActions)) {
            // 如果有涂抹操作
            RegionEffectFilter filter = new RegionEffectFilter();
            for (MosaicAction action : getModel().mMosaicActions) {
                RegionEffectFilter.RegionEntry re = MosaicConverter.toClipSegment(action, getModel().mClipResult);
                if (re != null) {
                    filter.addEntry(re);
                }
            }

            chain.addFilter(filter);
        }

        // Subtitle stickers are laid out against the project's computed width and the clip result,
        // with assets defaulting to the subtitle effect directory; each sticker action is drawn
        // through a TextStickerDrawable.
        if (!CollectionUtils.isEmpty(getModel().mTextStickerActions)) {
            // 如果有字幕操作
            SubTitleEffectController controller = new SubTitleEffectController(EditorSdk2Utils.getComputedWidth(getModel().mEditorSdkProject));
            controller.getFilter().setDefaultAssetDir(AppDirectories.getSubtitleEffectDir().getAbsolutePath());
            controller.setClipResult(getModel().mClipResult);
            for (TextStickerAction action : getModel().mTextStickerActions) {
                StickerEffects.applyTextEffect(controller, new TextStickerDrawable(action));
            }
            chain.addFilter(controller.getFilter());
        }

        // The comment field carries the metadata summary built from the whole model. The export
        // mode follows mEncodeMediaType, the output format follows mUploadType, and the
        // skip-transcode flag comes from ExperimentFlags.
        return new EncodeRequest.Builder()
                .setPassThroughParams(getModel().mPassThroughParams)
                //视频或图片的路径
                .setOutputPath(outputFile.getAbsolutePath())
                //视频的时长
                .setComment(PublishMetaBuilder.buildMetaSummary(getModel()))
                .setProject(getModel().mEditorSdkProject)
                .setEncoderCallback(chain)
                .setExportMode(getModel().mEncodeMediaType)
                .setAllowSkipTranscode(ExperimentFlags.isSkipTranscodeEnabled())
                .setOutputFormat(getModel().mUploadType)
                .build();
    }

    void startUpload(String coverFilePath) {
        // encodeRequest is null when mFilePath is set. In that case the path below reads mFilePath
        // instead, and the PublishRequest receives a null encode request.
        EncodeRequest encodeRequest = buildPublishTask();

        //出版物的路径
        String filePath = TextUtils.isEmpty(getModel().mFilePath) ?
                encodeRequest.outputPath : getModel().mFilePath;

        // A fresh encode uses the photo movie config id when the project is a photo movie and the
        // normal encode config id otherwise. A ready file gets 0, so a non-empty mFilePath gives 0
        // whatever the project is.
        long encodeConfigId = TextUtils.isEmpty(getModel().mFilePath) ?
                getModel().mEditorSdkProject.isKwaiPhotoMovie ?
                        PublishConfigs.getPhotoMovieEncodeConfig().mId :
                        PublishConfigs.getEncodeConfig().mId : 0;

        //视频标题
        String title = StringUtils3.toStringOrEmpty(getModel().mTitle);

        //录制的来源
        String recordSource = getModel().mPassThroughParams != null ?
                getModel().mPassThroughParams.mRecordSource : null;

        //模板ID
        String templateId = getModel().mPassThroughParams != null ?
                getModel().mPassThroughParams.mTemplateId : null;

        // When mPassThroughParams is null, recordSource, templateId, posterTemplateId and
        // ugcParams all stay null.
        String posterTemplateId = getModel().mPassThroughParams != null ?
                getModel().mPassThroughParams.mPosterTemplateId : null;

        UgcParams ugcParams = getModel().mPassThroughParams != null ?
                getModel().mPassThroughParams.mUgcParams : null;

        UploadRequest uploadRequest = new UploadRequest();
        uploadRequest.mCaption = title;
        uploadRequest.mTagName = StringUtils3.toStringOrEmpty(getModel().mTagName);
        uploadRequest.mTagDesc = StringUtils3.toStringOrEmpty(getModel().mTagDesc);
        // mTagListJson is left unset only when the hashtag list is null; an empty list is still
        // serialised.
        if (getModel().mHashTags != null) {
            uploadRequest.mTagListJson = GsonHolder.GSON.toJson(getModel().mHashTags);
        }
        uploadRequest.mFilePath = filePath;
        uploadRequest.mEncodeConfigId = encodeConfigId;
        uploadRequest.mDraftId = getModel().mDraftId;
        uploadRequest.mRecordSource = recordSource;
        uploadRequest.mTemplateId = templateId;
        uploadRequest.mPosterTemplateId = posterTemplateId;
        // coverFilePath =  filesPath/封面名.jpeg
        uploadRequest.mCoverFilePath = coverFilePath;
        uploadRequest.mMusic = getModel().mMusic;
        uploadRequest.mSaveAlbum = getModel().mIsSaveAlbum;
        uploadRequest.mAllowReedit = getModel().mAllowReedit;
        uploadRequest.mUgcParams = ugcParams;
        // 1 when mEncodeMediaType is 3, the same case that gives a .jpg output, and 2 for any
        // other value.
        uploadRequest.mUploaderType = getModel().mEncodeMediaType == 3 ? 1 : 2;
        uploadRequest.mMediaType = getModel().mPassThroughParams.mMediaType;
        uploadRequest.mPublishSource = getModel().mPassThroughParams.mPublishSource;
        uploadRequest.mVideoContext = getModel().mVideoContext;
        uploadRequest.mUploadType = getModel().mUploadType;

        // The id from submit is stored so that a later back press or PublishEvent can still cancel
        // this task and its files.
        publishTaskId = PublishManager.getInstance().submit(
                new PublishRequest(getModel().mPassThroughParams.mSessionId,
                        encodeRequest, uploadRequest));

        // A non-zero last share platform id registers a listener that shares the feed to that
        // platform; 0 skips sharing.
        if (PublishPrefs.getLastSharePlatformId() != 0) {
            PublishManager.getInstance().addListener(new PublishResultListener(publishTaskId, PublishPrefs.getLastSharePlatformId()));
        }

        // The useless resources and the upload request in the Wi-Fi retry manager are both
        // registered under the same task id.
        PublishManager.getInstance().addUselessResources(publishTaskId,
                getModel().mPassThroughParams.mUselessResources);

        WifiRetryUploadManager.getInstance().addRequest(uploadRequest, publishTaskId);

        // A published draft is marked invalid and a DraftRemovedEvent is posted.
        // PublishSuccessEvent is posted right after submission here, not from a completion
        // callback.
        if (!TextUtils.isEmpty(getModel().mDraftId)) {
            DraftManager.markInvalid(getModel().mDraftId);
            org.greenrobot.eventbus.EventBus.getDefault().post(new DraftRemovedEvent(getModel().mDraftId));
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new PublishSuccessEvent());
    }

    /**
     * Watches one task id among all PublishManager tasks and ignores every other task. It removes
     * itself the first time its task changes state or closes.
     */
    private static class PublishResultListener implements PublishManager.PublishTaskListener {
        private final long taskId;
        private final int shareType;

        PublishResultListener(long taskId, int shareType) {
            this.taskId = taskId;
            this.shareType = shareType;
        }

        @Override
        @SuppressLint("CheckResult")
        public void onStateChanged(PublishTask task) {
            if (task.id != taskId) {
                return;
            }
            PublishManager.getInstance().removeListener(this);
            // The task becomes a Feed on the ASYNC scheduler, and after a 3000 ms delay shareFeed
            // runs on MAIN; errors are only reported.
            io.reactivex.Observable.just(task)
                    .map(PublishResultListener::toFeed)
                    .delay(3000, TimeUnit.MILLISECONDS)
                    .subscribeOn(KwaiSchedulers.ASYNC)
                    .observeOn(KwaiSchedulers.MAIN)
                    .subscribe(this::shareFeed, ErrorReporter::report);
        }

        @Override
        public void onTaskClosed(PublishTask task) {
            // A task that closes before any state change unregisters this listener without
            // sharing.
            if (task.id != taskId) {
                return;
            }
            PublishManager.getInstance().removeListener(this);
        }

        private static Feed toFeed(PublishTask task) {
            return PublishFeeds.buildFeed(task);
        }

        private void shareFeed(Feed feed) {
            // The share uses whichever activity is current when the delay ends; if there is none,
            // sharing is skipped without notice.
            HostActivity activity = Activities.getCurrentActivity();
            if (activity == null) {
                return;
            }

            ShareLauncher.createShare(activity, feed, 6)
                    .startWithOption(shareType, 13, null);
        }
    }
}
