/*
 * Loads an edit project for the video editor and hands it to a presenter tree. onCreateView builds
 * the PresenterRegistry on the inflated view. onActivityCreated then picks a loader by the type of
 * params.media (video, image, otherwise a draft at params.path) and fills in defaults on the I/O
 * scheduler. On the main thread it checks the project, builds the EditContext around a MediaEditor
 * and binds the model. Any load or check failure reports the error, shows a toast and finishes the
 * activity, and onDestroyView tears the presenters down and resets the edit session off the main
 * thread.
 */
package com.dalrario.kwik.edit.video;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.app.fragment.BaseFragment3;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.panel.PresenterRegistry;
import com.dalrario.kwik.edit.video.context2.EditContext;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.edit.video.project.VideoEditProjectUtils;
import com.dalrario.kwik.filter.FilterManager;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.module.impl.edit.VideoEditIntentParams;
import com.dalrario.kwik.module.impl.edit.params.ImageParams;
import com.dalrario.kwik.module.impl.edit.params.VideoParams;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughLogs;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.moveeffect.presenter.model.MoveEditInfo;
import com.dalrario.kwik.mvps.event.MvpPresenter;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.VideoUtils;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ThreadPools;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;

import java.io.File;

public final class VideoEditFragment extends BaseFragment3 {

    private VideoEditIntentParams params;
    private PresenterRegistry presenter;
    private EditState editState;
    private EditContext previewController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold VideoEditIntentParams under "edit_params", because every later
        // step reads params without a null check.
        params = getArguments().getParcelable("edit_params");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_edit_fragment, container, false);
        // The registry gets its views here but its model only in openProject, so until the project
        // has loaded the presenters are bound to views without a model.
        presenter = new PresenterRegistry();
        presenter.bind(view);
        return view;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final HostActivity activity = (HostActivity) getActivity();

        Observable<EditState> loadProjectObservable;

        if (params.media instanceof VideoParams) {
            VideoParams videoParams = (VideoParams) params.media;
            loadProjectObservable = VideoEditProjectUtils.loadVideoProject(activity, videoParams, params.clipResult);
        } else if (params.media instanceof ImageParams) {
            ImageParams imageParams = (ImageParams) params.media;
            loadProjectObservable = VideoEditProjectUtils.loadImageProject(activity, imageParams);
        } else {
            loadProjectObservable = VideoEditProjectUtils.loadDraftProject(activity, params.path);
        }

        // bindUntilEvent stops delivery once the view is destroyed. doOnNext runs on the I/O
        // thread chosen by subscribeOn, so applyDefaults changes the project before it reaches the
        // main thread. RxJava passes an exception thrown from openProject to the error consumer,
        // onLoadError.
        loadProjectObservable.compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).doOnNext(project -> applyDefaults(project))
                .subscribeOn(KwaiSchedulers.io)
                .observeOn(KwaiSchedulers.main).subscribe(project -> openProject(activity, project),
                throwable -> onLoadError(activity, throwable));
    }

    /**
     * Fills in missing fields and lays the intent values over them. An empty PassThroughParams is
     * created first and replaced only when params.passThrough is given, so the music check below
     * always has an object to read.
     */
    private void applyDefaults(final EditState project) {
        if (project.mPassThroughParams == null) {
            project.mPassThroughParams = new PassThroughParams();
        }

        if (project.mMoveEditInfo == null) {
            project.mMoveEditInfo = new MoveEditInfo();
        }

        if (params.passThrough != null) {
            project.mPassThroughParams = params.passThrough;
        }

        // A non-empty path marks a draft: its id is kept and its saved music is left alone. Only a
        // new edit takes music from the pass-through params, with the music volume set to 0.5.
        if (!TextUtils.isEmpty(params.path)) {
            project.mDraftId = params.path;
        } else {
            if (project.mPassThroughParams.mMusicInfo != null) {
                project.mEditMusicInfo = project.mPassThroughParams.mMusicInfo;
                project.mVolumeInfo.mMusicVolume = 0.5f;
            }
        }

        if (TextUtils.isEmpty(project.mStickerDirName)) {
            // When no name is stored, the current time in milliseconds becomes the name, so a
            // draft keeps its existing directory.
            project.mStickerDirName = String.valueOf(System.currentTimeMillis());
        }

        if (project.mFilter == null) {
            project.mFilter = FilterManager.createNormalFilter();
        }

        // Intent values replace the stored clip result and reedit info only when they are present.
        if (params.clipResult != null) {
            project.mClipResult = params.clipResult;
        }

        if (params.reeditInfo != null) {
            project.mReeditInfo = params.reeditInfo;
            project.mVideoContext.mReeditPhotoId = params.reeditInfo.mPhotoId;
        }
    }

    /**
     * Returns without doing anything if the activity is null or finishing. Otherwise it rejects a
     * project that has no track assets, has any asset file missing on disk, or has a computed
     * width or height of 0. Those exceptions end up in onLoadError.
     */
    private void openProject(final HostActivity activity, final EditState project) throws Exception {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (project.mEditorSdkProject == null || CollectionUtils.isEmpty(project.mEditorSdkProject.trackAssets)) {
            throw new Exception("invalid project");
        } else {
            for (EditorSdk2.TrackAsset trackAsset : project.mEditorSdkProject.trackAssets) {
                File file = new File(trackAsset.assetPath);
                if (!file.exists()) {
                    throw new Exception("invalid project");
                }
            }
        }

        previewController = new EditContext();
        // The host must be a VideoEditActivity, or this cast fails.
        previewController.activity = (VideoEditActivity) activity;
        previewController.eventBus = new MvpPresenter<>();
        previewController.mediaEditor = new MediaEditor(previewController.activity, project.mPassThroughParams);
        previewController.mediaEditor.setProject(project.mEditorSdkProject);
        if (EditorSdk2Utils.getComputedWidth(project.mEditorSdkProject) == 0) {
            throw new Exception("invalid video width: 0");
        }
        if (EditorSdk2Utils.getComputedHeight(project.mEditorSdkProject) == 0) {
            throw new Exception("invalid video height: 0");
        }

        // Stored only after every check passes; if a check fails, editState and the presenter
        // model stay unset.
        editState = project;
        presenter.setModel(editState, previewController);

        onChange(1);
    }

    /**
     * Reports the error and shows the preview-failure toast, then finishes the activity unless it
     * is already finishing.
     */
    private static void onLoadError(HostActivity activity, Throwable throwable) {
        ErrorReporter.report(throwable);
        ToastUtil.error(R.string.fail_to_preview);

        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }

        // The reset is submitted to the I/O executor after the presenters are destroyed, so
        // onDestroyView does not wait for it.
        ThreadPools.ioExecutor.submit(() -> releaseResources());

        super.onDestroyView();
    }

    private static void releaseResources() {
        VideoUtils.resetEditSession();
    }

    @Override
    public LogParams getLogInfo() {
        // from_draft is true exactly when params.path is non-empty, the same test applyDefaults
        // uses to detect a draft.
        return PassThroughLogs.buildLogParams(params.passThrough).copy().put("from_draft",
                !TextUtils.isEmpty(params.path)).build();
    }

    @Override
    public int getPageType() {
        return 259;
    }

    @Override
    public int getPageSource() {
        return 1;
    }
}
