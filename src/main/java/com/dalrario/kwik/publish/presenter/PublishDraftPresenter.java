/*
 * Adds a "save draft" button to the publish page. A click goes through login (unless the user is
 * logged in or AppConfig.isUVideo is set), then a storage permission request, then saveDraft.
 * saveDraft gives the model a draft id if it has none, then on KwaiSchedulers.ASYNC writes the
 * cover frame and params through PublishDraftSaver, posts a created or updated event, shows a
 * toast and posts a PublishEvent to the other presenters. Back on the main thread it returns
 * "draft" and the draft id as the activity result and finishes the activity. Any failure along the
 * chain shows an "operation failed" toast instead.
 */
package com.dalrario.kwik.publish.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.design.toast.DesignToast;
import com.dalrario.kwik.draft.event.DraftCreatedEvent;
import com.dalrario.kwik.draft.event.DraftUpdatedEvent;
import com.dalrario.kwik.draft.storage.DraftManager;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.draft.DraftModuleBridge;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.publish.R;
import com.dalrario.kwik.publish.draft.PublishDraftSaver;
import com.dalrario.kwik.publish.analytics.PublishLogger;
import com.dalrario.kwik.publish.presenter.context.PresenterContext;
import com.dalrario.kwik.publish.presenter.event.PublishEvent;
import com.dalrario.kwik.publish.presenter.model.PublishParams;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.rx.ViewClickBinder;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

import java.io.IOException;

/**
 * 发布页面 “存草稿”按钮
 */
public final class PublishDraftPresenter extends BasePublishPresenter {
    ViewGroup draftLayout;
    ImageView draftIcon;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        draftLayout = findView(R.id.draft_layout);
        draftIcon = (ImageView) findView(R.id.draft_icon);
    }

    @Override
    protected void onModelBound(PublishParams model, PresenterContext context) {
        super.onModelBound(model, context);
        // Every model bind makes the layout visible, restyles it and binds the click handler
        // again.
        draftLayout.setVisibility(View.VISIBLE);
        draftLayout.setBackground(DesignDrawables.twoColorStroke(R.color.color_000000_alpha_12, R.color.color_fafafa,
                DensityUtils.dpToPx(1.0F), DensityUtils.dpToPx(4.0F)));
        draftIcon.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_download_storage, R.color.color_000000_alpha_54));
        bindClickListener();
    }

    void bindClickListener() {
        ViewClickBinder.bind(draftLayout, this::onDraftClick);
    }

    private void onDraftClick(Object object) {
        PublishLogger.logSaveDraftClick();

        // The login gate is skipped entirely when AppConfig.isUVideo is set.
        if (!Me.get().isLoggedIn() && !AppConfig.isUVideo) {
            ModuleLoader.getModule(LoginModuleBridge.class).login(activity, 40, ResourceUtils.getString(R.string.post_to_login), new ActivityResultCallback2() {
                @Override
                public void onResultOk(Intent data) {
                    // A successful login result is checked again against Me before continuing, so
                    // the permission request starts only for a logged-in user.
                    if (Me.get().isLoggedIn()) {
                        requestStoragePermission();
                    }
                }
            });

            // Returning here keeps the permission request from starting until the login callback
            // runs.
            return;
        }

        requestStoragePermission();
    }

    @SuppressLint("CheckResult")
    void requestStoragePermission() {
        // Both read and write storage permissions are requested together; the single Boolean
        // result is handled on the main thread.
        PermissionChecker.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}).subscribeOn(KwaiSchedulers.ASYNC)
                .observeOn(KwaiSchedulers.MAIN).subscribe(this::onPermissionResult);
    }

    private void onPermissionResult(Boolean authorized) {
        // Saving starts only when the permissions were granted and isDestroyed() is false.
        if (authorized && !isDestroyed()) {
            saveDraft();
        }
    }

    @SuppressLint("CheckResult")
    void saveDraft() {
        // Whether the draft is new is decided before an id is assigned and captured for
        // onDraftSaved; a null or empty id counts as new.
        boolean newDraft = TextUtils.isEmpty(getModel().mDraftId);
        if (newDraft) {
            // The id is assigned on the main thread before the chain starts, so the saver, the
            // events and the activity result all use the same id.
            getModel().mDraftId = DraftManager.createDraft();
        }

        // The steps run in order: if saveDraftCover throws an IOException, onDraftSaved is
        // skipped, the activity is not finished and onSaveError shows the toast.
        Observable.just(getModel())
                .doOnNext(this::saveDraftCover)
                .doOnNext(params -> onDraftSaved(newDraft, params))
                .compose(new RxLoadingTransformer<>())
                .subscribeOn(KwaiSchedulers.ASYNC)
                .observeOn(KwaiSchedulers.MAIN)
                .subscribe(this::finishWithDraftResult, PublishDraftPresenter::onSaveError);
    }

    private void saveDraftCover(PublishParams params) throws IOException {
        // Same progress-to-frame rounding as in the cover preview, e.g. progress 0.5 with 90
        // frames gives frame 45.
        int frame = Math.round(params.mCoverProgress * coverHelper.getFrameCount());
        PublishDraftSaver.saveDraft(coverHelper.requestThumbnail(coverHelper.getTimeAt(frame), true), params, params.mDraftId);
    }

    /**
     * Runs on the ASYNC thread, after the cover has been written.
     */
    private void onDraftSaved(boolean newDraft, PublishParams params) {
        if (newDraft) {
            EventBus.getDefault().post(new DraftCreatedEvent(params.mDraftId));

            // A new draft gets a toast with an arrow icon that opens the draft page; an update
            // gets a plain toast.
            ToastUtil.normal(R.string.draft_saved_prompt_for_home_page, PublishDraftPresenter::createSavedToast);
        } else {
            EventBus.getDefault().post(new DraftUpdatedEvent(params.mDraftId));
            ToastUtil.normal(R.string.draft_saved_prompt_for_draft_page);
        }

        // Other presenters are told through a PublishEvent that the draft was saved.
        presenters.post(new PublishEvent());
    }

    private static DesignToast createSavedToast(Context context, CharSequence message, int type, int duration) {
        // The type argument is not used; the toast is always made with type 1.
        DesignToast toast = DesignToast.makeToast(context, message, 1, duration);
        toast.setIcon(R.drawable.ic_universal_arrow_right);
        toast.setOnClickListener(PublishDraftPresenter::openDraftPage);
        return toast;
    }

    private static void openDraftPage(View view) {
        // The current activity is looked up when the toast is tapped, because the publish activity
        // has already been finished by finishWithDraftResult.
        final Activity activity = Activities.getCurrentActivity();
        if (activity != null) {
            activity.startActivity(ModuleLoader.getModule(DraftModuleBridge.class).buildDraftIntent());
        }

        // The click listener is cleared after the first tap, so tapping again opens no further
        // draft pages.
        view.setOnClickListener(null);
    }

    private void finishWithDraftResult(PublishParams params) {
        Intent data = new Intent();
        // The caller receives "draft" as the return result and the draft id as text.
        data.putExtra(Intent.EXTRA_RETURN_RESULT, "draft");
        data.putExtra(Intent.EXTRA_TEXT, params.mDraftId);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
        // The exit transition is set right after finish so it applies to this activity closing.
        activity.overridePendingTransition(R.anim.scale_up, R.anim.slide_out_to_bottom);
    }

    private static void onSaveError(Throwable e) {
        // The exception itself is dropped; the user only sees a generic failure toast.
        ToastUtil.error(R.string.operation_failed);
    }
}
