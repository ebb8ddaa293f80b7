/*
 * Shows a thumbnail of the chosen cover frame on the publish page and opens a cover editor when
 * the page's view is clicked. Binding the model enables the view unless mEncodeMediaType is 3,
 * sets the click handler, updates the prompt and starts a load. The load turns mCoverProgress into
 * a frame index, fetches that frame from coverHelper and blurs it at half size while the cover is
 * unchanged, all on KwaiSchedulers.ASYNC, then sets it as the image view's placeholder on the main
 * thread. Confirming in the editor stores the new progress, marks it changed and reloads, which
 * also hides the prompt.
 */
package com.dalrario.kwik.publish.presenter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.media.util.QEffect;
import com.dalrario.kwik.publish.R;
import com.dalrario.kwik.publish.cover.CoverFragment;
import com.dalrario.kwik.publish.analytics.PublishLogger;
import com.dalrario.kwik.publish.presenter.context.PresenterContext;
import com.dalrario.kwik.publish.presenter.model.PublishParams;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.DensityUtils;
import com.dalrario.kwik.publish.upload.RetryPolicy;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;

/**
 * 发布页面 封面预览。
 */
public final class PublishCoverPresenter extends BasePublishPresenter {
    KwaiImageView coverView;
    TextView promptView;

    /**
     * Last bitmap handed to showCover; it is only set here, on the main thread.
     */
    Bitmap coverBitmap;

    /**
     * Corner radius of the prompt background in pixels, computed once when the class loads.
     */
    private static final int cornerRadius = DensityUtils.dpToPx(4.0F);

    @Override
    protected void onViewBound() {
        super.onViewBound();
        coverView = (KwaiImageView) findView(R.id.cover_view);
        promptView = (TextView) findView(R.id.cover_prompt_view);
    }

    @Override
    protected void onModelBound(PublishParams model, PresenterContext context) {
        super.onModelBound(model, context);
        // When mEncodeMediaType is 3 the view is disabled, so Android does not deliver the click
        // set on the next line and the cover cannot be changed.
        getView().setEnabled(model.mEncodeMediaType != 3);

        getView().setOnClickListener(view -> openCoverEditor());
        updatePromptVisibility();
        loadCoverThumbnail();
    }

    void openCoverEditor() {
        PublishLogger.logCoverClick();
        // The view's on-screen rectangle is passed to the editor as its preview rect.
        Rect rect = new Rect();
        getView().getGlobalVisibleRect(rect);
        CoverFragment editor = new CoverFragment();
        editor.setPreviewRect(rect);
        editor.setCoverProvider(coverHelper);
        // The editor starts at the cover position already stored in the model.
        editor.setCoverTime(getModel().mCoverProgress);
        editor.addHiddenListener(new CoverFragment.CoverCallback() {
            @Override
            public void onCancel(float progress) {
                // The logged time is the project duration times the progress fraction, e.g. a
                // duration of 10 with progress 0.3 logs 3.
                PublishLogger.logCancelCoverClick(EditorSdk2Utils.getComputedDuration(getModel().mEditorSdkProject) * progress);
            }

            @Override
            public void onConfirm(float coverProgress) {
                PublishLogger.logConfirmCoverClick(EditorSdk2Utils.getComputedDuration(getModel().mEditorSdkProject) * coverProgress);
                getModel().mCoverProgress = coverProgress;
                // Setting this flag turns off the blur in blurCover and hides the prompt in
                // updatePromptVisibility.
                getModel().mCoverProgressChanged = true;
                loadCoverThumbnail();
            }
        });
        editor.showCover(activity, R.id.dialog_container);
    }

    private void updatePromptVisibility() {
        final PublishParams model = getModel();
        if (model == null) {
            return;
        }

        // The prompt shows only while the media type is not 3 and no cover has been confirmed, the
        // same condition under which blurCover blurs.
        final boolean visible = (model.mEncodeMediaType != 3 && !model.mCoverProgressChanged);
        promptView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The background is chosen from the visibility just set, so a hidden prompt keeps no
        // background drawable.
        promptView.setBackground(promptView.getVisibility() == View.VISIBLE ? DesignDrawables.roundRectFillResource(R.color.color_000000_alpha_24, cornerRadius) : null);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        if (coverHelper != null) {
            coverHelper.release();
        }
    }

    /**
     * Each call builds a new chain from the current progress; nothing cancels a previous load, and
     * the chain ends when the activity is destroyed.
     */
    @SuppressLint("CheckResult")
    void loadCoverThumbnail() {
        // Failures are resubscribed under RetryPolicy; any error that still reaches the subscriber
        // goes to ErrorReporter instead of updating the view.
        Observable.just(getModel().mCoverProgress)
                .map(this::progressToFrame)
                .map(this::extractFrame)
                .map(this::blurCover)
                .retryWhen(new RetryPolicy(2, 0, false))
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(KwaiSchedulers.ASYNC)
                .observeOn(KwaiSchedulers.MAIN)
                .subscribe(this::showCover, ErrorReporter::report);
        // The prompt is updated at once, without waiting for the thumbnail to arrive.
        updatePromptVisibility();
    }

    private Integer progressToFrame(Float progress) {
        // Progress times frame count, rounded, e.g. 0.25 with 120 frames gives frame 30; a
        // progress of 1.0 gives the frame count itself.
        return Math.round(progress * coverHelper.getFrameCount());
    }

    private Bitmap extractFrame(Integer frame) {
        return coverHelper.requestThumbnail(coverHelper.getTimeAt(frame), true);
    }

    private Bitmap blurCover(Bitmap bitmap) {
        if (!getModel().mCoverProgressChanged && getModel().mEncodeMediaType != 3) {
            // Width and height are halved before blurring, e.g. 720x1280 becomes 360x640, and odd
            // sizes lose their last pixel through integer division.
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
            QEffect.applyBlur(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), 0, 40);
        }

        return bitmap;
    }

    private void showCover(Bitmap bitmap) {
        coverBitmap = bitmap;
        // The frame is set as the placeholder image with centre crop.
        coverView.getHierarchy().setPlaceholderImage(new BitmapDrawable(getAndroidContext().getResources(), bitmap), ScalingUtils.ScaleType.CENTER_CROP);
    }
}
