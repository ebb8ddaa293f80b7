/*
 * Runs the edit screen's publish step from the next button. The button is styled and shown at
 * bind, and its visibility follows DurationEvents. A click goes through checkAndPublish, which can
 * stop a re-edit that has no changes; startPublish then builds PublishIntentParams off the main
 * thread and hands them to launchPublish on the main thread. Building copies the editor project,
 * adds sticker animations, fills the model's VideoContext, and decides the export type, upload
 * type and UGC params. If the publish activity returns a post result, the edit activity finishes
 * with that result.
 */
package com.dalrario.kwik.edit.video.panel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.protobuf.nano.MessageNano;
import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.app.base.result.ActivityResultCallback;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.analytics.EditAnalytics;
import com.dalrario.kwik.edit.video.background.util.BackgroundChecker;
import com.dalrario.kwik.edit.video.context2.EditContext;
import com.dalrario.kwik.edit.video.event.DurationEvent;
import com.dalrario.kwik.edit.video.panel.event.PublishClickEvent;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.edit.video.project.StickerAssetUtils;
import com.dalrario.kwik.edit.video.project.VideoEditProjectUtils;
import com.dalrario.kwik.model.VideoContext;
import com.dalrario.kwik.model.response.AppConfigResponse;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.publish.PublishIntentParams;
import com.dalrario.kwik.module.impl.publish.PublishIntentUtils;
import com.dalrario.kwik.module.impl.publish.PublishModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.module.impl.publish.passthrough.UgcParams;
import com.dalrario.kwik.module.impl.publish.passthrough.UselessResource;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.text.TextStickerAction;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.kwik.sticker.util.StickerUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.UgcParamsUtils;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.DoubleTimeUnit;
import com.dalrario.util.TouchFeedbackUtils;
import com.dalrario.util.ViewUtils;
import com.dalrario.util.CollectionUtils;
import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;
import org.wysaid.nativePort.CGESubTitleEffect;

public final class PublishPresenter extends EditPresenter {
    /**
     * 12dp is converted to pixels once, when the class is initialised.
     */
    private static final int cornerRadius = DensityUtils.dpToPx(12f);

    private TextView nextView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        nextView = (TextView) findView(R.id.next_view);
    }

    @Override
    protected void onModelBound(EditState state, EditContext context) {
        super.onModelBound(state, context);
        if (!isModelBound()) {
            Drawable drawable = DesignDrawables.roundRectFillResource(R.color.color_ff6000, cornerRadius);
            nextView.setBackground(drawable);
            nextView.setTextColor(ResourceUtils.getColor(R.color.color_main_contrast_color));
        }
        eventBus.register(new Presenter<DurationEvent>() {
            @Override
            public void onEvent(DurationEvent event) {
                // Each DurationEvent's visibility is applied with animation, so whatever posts
                // DurationEvents also shows and hides the button.
                ViewUtils.setVisibilityAnimated(nextView, event.visibility, true);
            }
        });
        nextView.setVisibility(View.VISIBLE);
        nextView.setOnClickListener(this::onNextClicked);
        TouchFeedbackUtils.setAlphaFeedback(nextView);
    }

    private void onNextClicked(View view) {
        checkAndPublish();
    }

    void checkAndPublish() {
        // A re-edit with no background, edit music or sticker only shows a tip, and nothing is
        // posted or built.
        if (isReeditSource() && !hasUserEdits()) {
            ToastUtil.normal(R.string.re_edit_tip);
            return;
        }

        // PublishClickEvent is posted and the background is logged before the async build starts.
        eventBus.post(new PublishClickEvent());
        EditAnalytics.logBackgroundConfirm(getModel().mBackgroundProject);
        startPublish();
    }

    private boolean hasUserEdits() {
        EditState state = getModel();
        // Any one of the three counts as a user edit.
        return BackgroundChecker.isSet(state.mBackgroundProject)
                || state.mEditMusicInfo != null
                || !CollectionUtils.isEmpty(state.mStickers);
    }

    @SuppressLint("CheckResult")
    void startPublish() {
        if (isDestroyed()) {
            return;
        }

        // buildPublishParams runs on the async scheduler and launchPublish on main. Any exception
        // thrown while building, including the RuntimeException from buildExportOptions, goes to
        // showPublishError instead.
        io.reactivex.Observable.fromCallable(this::buildPublishParams).subscribeOn(AppSchedulers.ASYNC)
                .observeOn(AppSchedulers.MAIN)
                .compose(new RxLoadingTransformer<>())
                .subscribe(this::launchPublish, PublishPresenter::showPublishError);
    }

    private PublishIntentParams buildPublishParams() throws EditorSdk2InternalErrorException, IOException {
        EditState state = getModel();
        // The project is round-tripped through bytes to get a separate copy, so appending sticker
        // assets below leaves state.mEditorSdkProject unchanged.
        EditorSdk2.VideoEditorProject project = EditorSdk2.VideoEditorProject.parseFrom(
                EditorSdk2.VideoEditorProject.toByteArray(state.mEditorSdkProject));

        // Text stickers with a subtitle effect are left out of the copied project and are sent
        // instead as mTextStickerActionsJson from resolveStickerTexts. Every other sticker becomes
        // an animated sub-asset.
        for (Sticker sticker : state.mStickers) {
            if (sticker instanceof TextStickerDrawable
                    && ((TextStickerDrawable) sticker).getEffectType() != CGESubTitleEffect.EffectType.NONE) {
                // do not handle subtitle here
                continue;
            }

            project.animatedSubAssets = CollectionUtils.append(
                    project.animatedSubAssets,
                    StickerAssetUtils.createStickerAnimation(state, sticker));
        }

        // This must run before mVideoContextJson is serialised below, because it writes into
        // state.mVideoContext.
        fillVideoContext();

        PublishIntentParams params = new PublishIntentParams(MessageNano.toByteArray(project));
        params.mEncodeMediaType = resolveExportType();
        params.mUploadType = getUploadType(project);
        params.mDraftId = state.mDraftId;
        // Edit music takes precedence over record music, and the value is null when neither is
        // set.
        params.mMusic = state.mEditMusicInfo != null ? state.mEditMusicInfo.mMusic
                : state.mRecordMusicInfo == null ? null : state.mRecordMusicInfo.mMusic;
        params.mMosaicActionsJson = GsonHolder.JsonDataParser.toJson(state.mMosaicActions);
        params.mTextStickerActionsJson = GsonHolder.JsonDataParser.toJson(resolveStickerTexts(state));
        params.mClipResult = state.mClipResult;
        params.mReeditInfo = state.mReeditInfo;
        params.mVideoContextJson = GsonHolder.JsonDataParser.toJson(state.mVideoContext);
        params.mMoveEffectInfo = state.mMoveEditInfo != null ? state.mMoveEditInfo.mMoveEffectInfo : null;

        // The model's own PassThroughParams object is used, so the resource entry and the UGC
        // changes below are written into the model as well.
        PassThroughParams passThroughParams = state.mPassThroughParams;
        File iconStickerFile = StickerAssetUtils.getStickerDir(state);

        // The sticker directory is added as a resource only when it exists and holds at least one
        // file. The list is created the first time it is needed.
        if (iconStickerFile.exists() && !CollectionUtils.isArrayEmpty(iconStickerFile.list())) {
            if (passThroughParams.mUselessResources == null) {
                passThroughParams.mUselessResources = new ArrayList<>();
            }

            passThroughParams.mUselessResources.add(new UselessResource(iconStickerFile.getAbsolutePath()));
        }

        params.mPassThroughParams = passThroughParams;

        // This runs last, after the pass-through object is attached to params, and it may
        // overwrite that object's mUgcParams.
        resolveUgcParams(params.mPassThroughParams);
        return params;
    }

    private void launchPublish(PublishIntentParams params) {
        activity.startActivityForCallback(ModuleLoader.getModule(PublishModuleBridge.class).buildPublishIntent(params),
                17,
                new ActivityResultCallback2() {
                    @Override
                    public void onResultOk(Intent intent) {
                        // Only a post result closes the edit screen, passing the same intent back
                        // with RESULT_OK. Any other OK result leaves the user editing.
                        if (PublishIntentUtils.isPostResult(intent)) {
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        }
                    }

                    @Override
                    public void onResultCanceled(Intent intent) {
                        super.onResultCanceled(intent);
                    }
                });
    }

    private static void showPublishError(Throwable throwable) {
        ErrorReporter.report(throwable);
        ToastUtil.error(R.string.movie_build_err);
    }

    private List<TextStickerAction> resolveStickerTexts(EditState state) {
        List<TextStickerAction> textStickers = new ArrayList<>();

        // Collects exactly the subtitle text stickers that buildPublishParams skipped. With no
        // stickers the result is an empty list rather than null.
        if (!CollectionUtils.isEmpty(state.mStickers)) {
            for (Sticker sticker : state.mStickers) {
                if (sticker instanceof TextStickerDrawable) {
                    TextStickerDrawable textSticker = (TextStickerDrawable) sticker;
                    if (textSticker.getEffectType() != CGESubTitleEffect.EffectType.NONE) {
                        textStickers.add((TextStickerAction) textSticker.getAction());
                    }
                }
            }
        }

        return textStickers;
    }

    void fillVideoContext() {
        // Every Throwable is caught and only reported, so a failure partway leaves the
        // VideoContext partly filled and the publish goes on.
        try {
            EditState state = getModel();
            VideoContext videoContext = state.mVideoContext;
            videoContext.mOriginWidth = EditorSdk2Utils.getComputedWidth(state.mEditorSdkProject);
            videoContext.mOriginHeight = EditorSdk2Utils.getComputedHeight(state.mEditorSdkProject);
            // The cast to long drops any fractional millisecond.
            videoContext.mOriginDuration = (long) DoubleTimeUnit.SECONDS.toMillis(EditorSdk2Utils.getComputedDuration(state.mEditorSdkProject));

            videoContext.mMeta = VideoEditProjectUtils.getPublishName(state);
            // A new edit gets "preview" plus the publish source, for example "previewcamera", and
            // an edit with a draft id gets "previewdraft".
            videoContext.mFromPage = "preview" + (TextUtils.isEmpty(state.mDraftId)
                    ? state.mPassThroughParams.mPublishSource : "draft");
            if (state.mRecordMusicInfo != null && !TextUtils.isEmpty(state.mRecordMusicInfo.mMeta)) {
                // Meta strings are parsed as JSON. A malformed one throws a JSONException that is
                // caught below, leaving the later fields unset.
                videoContext.mRecordMusicMeta = new JSONObject(state.mRecordMusicInfo.mMeta);
            }
            if (state.mEditMusicInfo != null && !TextUtils.isEmpty(state.mEditMusicInfo.mMeta)) {
                videoContext.mOnlineMusicMeta = new JSONObject(state.mEditMusicInfo.mMeta);
            }
            if (state.mFilter != null) {
                videoContext.mTheme = state.mFilter.mName;
            }
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }

    void resolveUgcParams(PassThroughParams passThroughParams) {
        if (passThroughParams == null) {
            return;
        }
        EditState state = getModel();
        // The incoming UGC params are captured before any branch overwrites them, and the branches
        // that keep them assign this value back.
        UgcParams ugcParams = passThroughParams.mUgcParams;
        // Every branch ends with new params from UgcParamsUtils.create, the captured incoming
        // params, or null. A re-edit with no edit music changes nothing.
        if (state.mReeditInfo != null) {
            // 再编辑
            if (state.mEditMusicInfo != null) {
                if (state.mEditMusicInfo.mMusic.mType == 6) {
                    passThroughParams.mUgcParams = UgcParamsUtils.create();
                } else {
                    passThroughParams.mUgcParams = null;
                }
            }
        } else if (state.mRecordMusicInfo == null && state.mEditMusicInfo == null) {
            if (!CollectionUtils.isArrayEmpty(state.mVideoPaths)) {
                passThroughParams.mUgcParams = UgcParamsUtils.create();
            } else {
                passThroughParams.mUgcParams = null;
            }
        } else if (state.mRecordMusicInfo != null && state.mEditMusicInfo != null) {
            int rType = state.mRecordMusicInfo.mMusic.mType;
            int eType = state.mEditMusicInfo.mMusic.mType;

            if (eType == 6 && rType == 6) {
                passThroughParams.mUgcParams = UgcParamsUtils.create();
            } else if (eType == 6 && rType == 10) {
                passThroughParams.mUgcParams = ugcParams;
            } else {
                passThroughParams.mUgcParams = null;
            }
        } else if (state.mEditMusicInfo != null) {
            // With only edit music, music equal to the one passed in leaves mUgcParams as it was.
            // Otherwise type 6 gives new params and any other type gives null.
            if (passThroughParams.mMusicInfo != null && Objects.equals(state.mEditMusicInfo.mMusic, passThroughParams.mMusicInfo.mMusic)) {
                // 和透传进来音乐一样 不处理
            } else {
                if (state.mEditMusicInfo.mMusic.mType == 6) {
                    passThroughParams.mUgcParams = UgcParamsUtils.create();
                } else {
                    passThroughParams.mUgcParams = null;
                }

            }
        } else {
            // Only record music reaches this branch, since every other combination was handled
            // above. Type 10 keeps the incoming params, type 6 creates new ones, and any other
            // type gives null.
            int rType = state.mRecordMusicInfo.mMusic.mType;
            if (rType == 10) {
                passThroughParams.mUgcParams = ugcParams;
            } else if (rType == 6) {
                passThroughParams.mUgcParams = UgcParamsUtils.create();
            } else {
                passThroughParams.mUgcParams = null;
            }
        }
    }

    /**
     * 判断导出类型
     */
    int resolveExportType() {
        EditState state = getModel();
        // Move effect points force 1 before any image check. Otherwise no images gives 1 and
        // several images give 2. A single image gives 2 when there is edit music or any animated
        // icon or subtitle sticker, and 3 otherwise; for example, one image with only a static
        // icon sticker gives 3.
        if (!CollectionUtils.isEmpty(state.mMoveEditInfo.mMoveEffectInfo.mMoveEffectPoints)) {
            return 1;
        }
        if (CollectionUtils.isArrayEmpty(state.mImagePaths)) {
            return 1;
        } else if (state.mImagePaths.length != 1) {
            // 多个image
            return 2;
        } else {
            // 单张image
            if (state.mEditMusicInfo != null) {
                return 2;
            }
            if (!CollectionUtils.isEmpty(state.mStickers)) {
                for (Sticker sticker : state.mStickers) {
                    if (StickerUtils.isAnimatedIcon(sticker) || isSubtitleSticker(sticker)) {
                        return 2;
                    }
                }
            }
            return 3;
        }
    }

    /**
     * 判断上传模式
     */
    int getUploadType(EditorSdk2.VideoEditorProject project) {
        // Without a config, or when mUploadMode is not 2, the result is 0. With mode 2 and
        // fragment export, video clips give 2 when checkSkipTranscode returns 1 and 1 otherwise, a
        // single image gives 0, and anything else gives 1. Without fragment export, only a single
        // image gives 0.
        AppConfigResponse.RickonConfig rickonConfig = AppConfigStore.getRickonConfig();
        if (rickonConfig == null) {
            return 0;
        }
        if (rickonConfig.mUploadMode == 2) {
            if (rickonConfig.mUseFragmentExport) {
                if (hasVideoClips()) {
                    // checkSkipTranscode receives the copied project, which already holds the
                    // sticker assets.
                    boolean isCanFastStart = (com.kwai.video.clipkit.ExportChecks.checkSkipTranscode(project, buildExportOptions()) == 1);
                    return isCanFastStart ? 2 : 1;
                } else if (hasSingleImage()) {
                    return 0;
                }
                return 1;
            } else {
                if (hasSingleImage()) {
                    return 0;
                }
                return 1;
            }
        }
        return 0;
    }

    private static EditorSdk2.ExportOptions buildExportOptions() {
        EditorSdk2.ExportOptions exportOptions;
        try {
            // The editor SDK's default options are used, with the skip-transcode settings
            // overwritten from app config. Any failure is rethrown unchecked, which fails the
            // whole publish build.
            exportOptions = EditorSdk2Utils.createDefaultExportOptions();
            AppConfigResponse.SkipTranscodeConfig transcodeConfig = AppConfigStore.getSkipTranscodeConfig();
            exportOptions.skipTranscodeConfig = new EditorSdk2.ProtoSkipTranscodeConfig();
            exportOptions.skipTranscodeConfig.enabled = transcodeConfig.mEnabled;
            exportOptions.skipTranscodeConfig.supportAdvancedColorspace = transcodeConfig.mSupportAdvancedColorspace;
            exportOptions.skipTranscodeConfig.maxBytes = transcodeConfig.mMaxBytes;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return exportOptions;
    }

    private boolean isSubtitleSticker(Sticker sticker) {
        // This is the same test that buildPublishParams and resolveStickerTexts use: a text
        // sticker whose effect type is not NONE.
        return sticker instanceof TextStickerDrawable
                && ((TextStickerDrawable) sticker).getEffectType() != CGESubTitleEffect.EffectType.NONE;
    }
}
