/*
 * Drives the edit screen's background button. Binding wires the click, a scale feedback and a
 * DurationEvent subscriber that animates the button's visibility. A click makes sure the model
 * holds a BackgroundConfig and that its first-frame image exists on disk, capturing and saving the
 * player's first frame on the IO scheduler when it doesn't, then opens a BackgroundManager panel
 * on the main thread. Confirming the panel writes the config into the model and updates the
 * project; closing it resumes the media editor, and showing it moves the preview.
 */
package com.dalrario.kwik.edit.video.panel;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.analytics.EditAnalytics;
import com.dalrario.kwik.edit.video.background.BackgroundManager;
import com.dalrario.kwik.edit.video.background.panel.model.BackgroundConfig;
import com.dalrario.kwik.edit.video.background.resource.BackgroundPresets;
import com.dalrario.kwik.edit.video.context2.EditContext;
import com.dalrario.kwik.edit.video.event.DurationEvent;
import com.dalrario.kwik.edit.video.event.RefreshEvent;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.edit.video.project.TextIconUtils;
import com.dalrario.kwik.edit.video.project.VideoEditProjectUtils;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.retrofit.utils.RxSchedulers;
import com.dalrario.util.BitmapSaver;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.TouchFeedbackUtils;
import com.dalrario.util.ViewUtils;

import java.io.File;
import java.io.IOException;

import io.reactivex.Observable;

public class BackgroundFragment extends EditPresenter {
    TextView backgroundView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        backgroundView = (TextView) findView(R.id.background_view);
    }

    @Override
    protected void onModelBound(EditState args, EditContext provider) {
        super.onModelBound(args, provider);

        TextIconUtils.applyTopIcon(backgroundView, R.drawable.ic_produce_video_background_shadow);

        backgroundView.setOnClickListener(this::onBackgroundClick);
        TouchFeedbackUtils.setScaleFeedback(backgroundView);

        eventBus.register(new Presenter<DurationEvent>() {
            @Override
            public void onEvent(DurationEvent event) {
                ViewUtils.setVisibilityAnimated(backgroundView, event.visibility, true);
            }
        });
    }

    private void onBackgroundClick(View v) {
        ensureFirstFrame();
    }

    @SuppressLint("CheckResult")
    void ensureFirstFrame() {
        // Creates the config lazily; BackgroundPresets.clearPath runs only when a new config is
        // created, not on later clicks.
        if (getModel().mBackgroundProject == null) {
            getModel().mBackgroundProject = new BackgroundConfig();
            BackgroundPresets.clearPath();
        }
        final BackgroundConfig project = getModel().mBackgroundProject;
        // An existing image file is reused; a path whose file is gone falls through and gets
        // captured again.
        if (project.mFirstFramePath != null && new File(project.mFirstFramePath).exists()) {
            openBackgroundEditor();
        } else {
            // The timestamped path is stored before the capture runs, so if BitmapSaver throws,
            // the path points to no file and the next click captures again; the IOException is
            // only reported, so the editor still opens.
            project.mFirstFramePath = new File(AppDirectories.getFilesDir(), System.currentTimeMillis() + "_first_frame.jpeg").getAbsolutePath();
            // Capture and save run on IO and the result arrives on MAIN; an exception from
            // getFirstFrame, or a null frame, which RxJava 2 turns into a NullPointerException,
            // goes to onFrameError and the editor is not opened.
            Observable.fromCallable(this::captureFirstFrame)
                    .doOnNext((bitmap) -> saveFirstFrame(project, bitmap))
                    .subscribeOn(RxSchedulers.IO)
                    .observeOn(RxSchedulers.MAIN)
                    .subscribe(this::onFrameCaptured, BackgroundFragment::onFrameError);
        }
    }

    private Bitmap captureFirstFrame() {
        return editor.getPlayer().getFirstFrame();
    }

    private static void saveFirstFrame(BackgroundConfig project, Bitmap bitmap) {
        try {
            BitmapSaver.save(bitmap, project.mFirstFramePath, 85);
        } catch (IOException e) {
            ErrorReporter.report(e);
        }
    }

    private void onFrameCaptured(Bitmap bitmap) {
        openBackgroundEditor();
    }

    private static void onFrameError(Throwable error) {
        ToastUtil.error(R.string.error);
    }

    void openBackgroundEditor() {
        BackgroundManager manager = (new BackgroundManager.Builder(getModel().mBackgroundProject))
                .setEditable(hasSingleImage())
                .setMediaEditor(editor)
                .setListener(new BackgroundManager.BackgroundListener() {
                    @Override
                    public void onConfirmed(BackgroundConfig data) {
                        // The model must hold the new config first, because the padding and
                        // transform helpers read it from the model; only then is the project
                        // updated and a RefreshEvent posted.
                        getModel().mBackgroundProject = data;
                        VideoEditProjectUtils.applyBackgroundPadding(getModel());
                        VideoEditProjectUtils.applyTransform(getModel());

                        getContext2().mediaEditor.updateProject();
                        getContext2().eventBus.post(new RefreshEvent());
                    }

                    @Override
                    public void onCancelled(BackgroundConfig data) {
                        // Cancelling only logs the data; the model keeps its previous config.
                        EditAnalytics.logBackgroundConfirm(data);
                    }
                })
                .build();

        manager.setCancelOnTouchOutside(false);
        manager.addDismissListener(BackgroundFragment.this::onEditorClosed);
        manager.addShowListener(BackgroundFragment.this::onEditorShown);
        manager.showInActivity(activity);

        EditAnalytics.logClickChangeBackground();
    }

    private void onEditorClosed(BaseFragment fragment) {
        // Dismissal, whether confirmed or cancelled, sends a play state and resumes the media
        // editor.
        sendPlayState(300);
        getContext2().mediaEditor.resume();
    }

    private void onEditorShown(BaseFragment fragment) {
        //需要将底部按钮高度计算进来 移动预览图
        int moveHeight = ResourceUtils.getPixelSize(R.dimen.video_edit_background_bottom_layout_height);
        // E.g. a screen height of 2000 and a 160px bottom layout give a target height of 1840 and
        // an offset of -80.
        postPreviewEvents(ScreenUtils.getScreenHeight(Activities.getContext()) - moveHeight, -moveHeight / 2, 300);
    }
}
